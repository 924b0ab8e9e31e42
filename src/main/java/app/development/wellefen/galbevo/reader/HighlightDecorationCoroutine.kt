package app.development.wellefen.galbevo.reader

import app.development.wellefen.galbevo.data.model.Highlight
import styles.HighlightStyle

class HighlightDecorationCoroutine(
    private val fragment: ReaderFragment,
    private val id: Long,
    private val decoration: Cd.c_2.b_2,
    private val target: Cd.a_2.b_2,
    private val kind: Highlight.Kind
) {

    suspend operator fun invoke() {
        // Throws if no highlight has this id; callers must pass an id the model already holds.
        val highlight = fragment.model.findHighlight(id)!!
        when (decoration) {
            is HighlightStyle ->
                when (decoration.kind) {
                    // Quote styles decorate using the shared current id, not the id given here.
                    Highlight.Kind.QUOTE ->
                        fragment.decorateQuote(ReaderFragment.currentId, highlight.locator.text.highlight.toString())
                    else ->
                        fragment.decorateIcon(id, "HTML_ICON")
                }

            else -> {
                // Stops with no decoration when the target yields no rectangle.
                val rect = target.b() ?: return
                when (kind) {
                    // Quotes are saved rather than drawn as a rectangle.
                    Highlight.Kind.QUOTE -> fragment.saveHighlight(highlight)
                    else -> fragment.decorateRect(rect, kind, id)
                }
            }
        }
    }
}
