/*
 * Saves the last recorded reader locator through the repository with the given flag, then resets
 * the restore count to zero. If no locator has been recorded, it does nothing.
 */
package app.development.wellefen.galbevo.reader

import android.content.Context

class RestoreLocatorCoroutine(
    private val repository: HighlightRepository,
    private val context: Context,
    private val flag: Boolean
) {

    suspend operator fun invoke() {
        if (BaseReaderFragment.currentLocator != null) {
            repository.updateLocator(
                context,
                BaseReaderFragment.currentLocator!!,
                flag
            )
            ReaderFragment.restoreCount = 0
        }
    }
}
