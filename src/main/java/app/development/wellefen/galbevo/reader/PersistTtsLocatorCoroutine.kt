/*
 * Marks the position being spoken with a single blue highlight in the tts group, which replaces
 * any earlier one.
 */
package app.development.wellefen.galbevo.reader

import android.graphics.Color
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import org.readium.r2.shared.publication.Locator

class PersistTtsLocatorCoroutine(private val store: DecorableNavigator) {

    suspend operator fun invoke(locator: Locator?) {
        store.applyDecorations(
            listOfNotNull(locator?.let { Decoration("tts", it, Decoration.Style.Highlight(Color.BLUE)) }),
            "tts"
        )
    }
}
