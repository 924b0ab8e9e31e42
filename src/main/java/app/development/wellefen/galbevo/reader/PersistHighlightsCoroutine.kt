/*
 * Sets the navigator's highlights decoration group to exactly the given list, so an empty list
 * clears that group.
 */
package app.development.wellefen.galbevo.reader

import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration

class PersistHighlightsCoroutine(private val store: DecorableNavigator) {

    suspend operator fun invoke(highlights: List<Decoration>) {
        store.applyDecorations(highlights, "highlights")
    }
}
