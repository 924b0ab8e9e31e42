/*
 * Handles each new reading position. It records the position as current and loads bookmarks only
 * while they are still null. It then updates the current bookmark, the restore count, the stored
 * locator and the page indicator.
 */
package app.development.wellefen.galbevo.reader

import org.readium.r2.shared.publication.Locator

class LocatorChangeCoroutine(
    private val fragment: ReaderFragment
) {

    suspend operator fun invoke(locator: Locator) {
        BaseReaderFragment.currentLocator = locator
        if (fragment.bookmarks == null)
            fragment.bookmarks = fragment.model.getBookmarks()
        // A missing total progression counts as 0.0.
        fragment.updateCurrentBookmark(locator.locations.totalProgression ?: 0.0)
        ReaderFragment.restoreCount += 1
        fragment.model.updateLocator(fragment.requireContext(), locator)
        fragment.updatePageIndicator()
    }

}
