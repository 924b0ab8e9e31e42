/*
 * Saves the given highlight by passing it to the fragment's own saveHighlight method.
 */
package app.development.wellefen.galbevo.reader

import app.development.wellefen.galbevo.data.model.Highlight

class SaveHighlightCoroutine(
    private val fragment: ReaderFragment,
    private val highlight: Highlight
) {

    suspend operator fun invoke() {
        with(fragment) { saveHighlight(highlight) }
    }
}
