/*
 * Feeds each emission of the navigator's current-locator flow into one shared
 * LocatorChangeCoroutine. launchIn starts the collection in the given scope and returns at once.
 */
package app.development.wellefen.galbevo.reader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LocatorFlowCollectCoroutine(
    private val fragment: ReaderFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.navigator.currentLocator
            .onEach(LocatorChangeCoroutine(fragment)::invoke)
            .launchIn(scope)
    }
}
