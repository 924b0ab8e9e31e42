/*
 * Deletes a highlight through the model and shows a snackbar naming the given title on the host
 * view, but only when the model reports success.
 */
package app.development.wellefen.galbevo.reader

import app.development.wellefen.galbevo.data.model.Highlight
import dialogs.LoadingDialog
import app.ui2.SnackbarHelper

class DeleteHighlightCoroutine(
    private val fragment: ReaderFragment,
    private val highlight: Highlight,
    private val title: String
) {

    suspend operator fun invoke() {
        if (fragment.model.deleteHighlight(fragment.requireContext(), highlight))
            SnackbarHelper.show(
                fragment.requireContext(),
                "¡Se eliminó ${title}!",
                fragment.hostBinding!!.root
            )
        // The loading dialog is cancelled whether or not the deletion succeeded.
        LoadingDialog.dialog?.cancel()
    }
}
