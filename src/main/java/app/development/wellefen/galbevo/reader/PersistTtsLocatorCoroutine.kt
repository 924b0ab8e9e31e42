package app.development.wellefen.galbevo.reader

import android.graphics.Color
import org.readium.r2.shared.publication.Locator

class PersistTtsLocatorCoroutine(private val store: Cd.a_2) {

    suspend operator fun invoke(locator: Locator?) {
        // A null locator stores an empty list, clearing the tts entry; otherwise one blue entry.
        store.o(
            listOfNotNull(locator?.let { Cd.c_2("tts", it, Cd.c_2.b_2.b_3(Color.BLUE)) }),
            "tts"
        )
    }
}
