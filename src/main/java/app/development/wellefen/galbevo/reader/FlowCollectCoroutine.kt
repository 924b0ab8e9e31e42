/*
 * Registers a tap listener on the EPUB navigator that toggles the system UI of the reader's
 * activity.
 */
package app.development.wellefen.galbevo.reader

import org.readium.r2.navigator.epub.EpubNavigatorFragment

class FlowCollectCoroutine(private val fragment: ReaderFragment) {

    suspend operator fun invoke(scope: EpubNavigatorFragment) {
        scope.addTapListener(PositionCallback(fragment))
    }
}
