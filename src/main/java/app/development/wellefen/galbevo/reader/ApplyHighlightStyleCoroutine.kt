/*
 * Applies a style and tint to a highlight. An existing highlight is changed in place and passed to
 * the model for update. A null highlight means a new one is saved from the navigator's current
 * selection while a loading dialog is shown. On both paths the popup and action mode are closed
 * afterwards.
 */
package app.development.wellefen.galbevo.reader

import app.development.wellefen.galbevo.data.model.Highlight
import dialogs.LoadingDialog
import org.readium.r2.navigator.SelectableNavigator
import util.IdGenerator

class ApplyHighlightStyleCoroutine(
    private val highlight: Highlight?,
    private val style: Highlight.HighlightKind,
    private val tint: Int,
    private val fragment: ReaderFragment,
    private val id: Long?
) {

    suspend operator fun invoke() {
        if (highlight != null) {
            highlight.style = style
            highlight.tint = tint
            fragment.model.updateHighlight(fragment.requireContext(), highlight)
        } else {
            LoadingDialog.dialog = fragment.dialogHelper.createLoadingDialog("")
            LoadingDialog.dialog!!.show()
            (fragment.navigator as? SelectableNavigator)?.currentSelection()?.let {
                // A supplied id is reused, and only a null id draws a fresh one from the
                // generator.
                val highlightId = id ?: IdGenerator.nextId()
                fragment.model.saveHighlight(fragment.requireContext(), it.locator, style, tint, "", highlightId)
            }
            // This line runs whether or not a selection existed, so the dialog is closed on both
            // paths.
            LoadingDialog.dialog?.cancel()
        }
        fragment.popupWindow?.dismiss()
        fragment.actionMode?.finish()
    }
}
