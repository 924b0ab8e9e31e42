/*
 * Reacts to an activated decoration by looking up its highlight by id and choosing what the
 * fragment should do next.
 */
package app.development.wellefen.galbevo.reader

import app.development.wellefen.galbevo.data.model.Highlight
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import styles.HighlightStyle

class HighlightDecorationCoroutine(
    private val fragment: ReaderFragment,
    private val id: Long,
    private val decoration: Decoration.Style,
    private val target: DecorableNavigator.OnActivatedEvent,
    private val kind: Highlight.HighlightKind
) {

    suspend operator fun invoke() {
        // Throws if no highlight has this id, and this happens before any branch runs.
        val highlight = fragment.model.findHighlight(id)!!
        // A HighlightStyle branches on its own kind, not the constructor's. A quote is decorated
        // with its highlighted text under the fragment's current id, and any other kind gets an
        // icon.
        when (decoration) {
            is HighlightStyle ->
                when (decoration.kind) {
                    Highlight.HighlightKind.QUOTE ->
                        fragment.decorateQuote(ReaderFragment.currentId, highlight.locator.text.highlight.toString())
                    else ->
                        fragment.decorateIcon(id, "HTML_ICON")
                }

            else -> {
                // With no rect on the event nothing happens. Otherwise the constructor's kind is
                // used: quotes are saved and other kinds get a rect.
                val rect = target.rect ?: return
                when (kind) {
                    Highlight.HighlightKind.QUOTE -> fragment.saveHighlight(highlight)
                    else -> fragment.decorateRect(rect, kind, id)
                }
            }
        }
    }
}
