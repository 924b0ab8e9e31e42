/*
 * Shows a Material confirmation dialog as soon as an instance is constructed, and routes the two
 * buttons and every dismissal to the caller's lambdas.
 */
package app.ui2

import android.content.Context
import androidx.core.content.ContextCompat
import app.resources.DrawableIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmDialog(
    context: Context,
    title: String = "",
    msg: String,
    cancelable: Boolean = true,
    labelCancel: String,
    labelConfirm: String,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onDismissRequest: () -> Unit = {}
) {

    // The dialog is shown from the constructor and no handle to it is kept, so this object cannot
    // close it. A button click also dismisses the dialog, so onDismissRequest runs after onConfirm
    // or onCancel as well.
    init {
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(msg)
            .setBackground(ContextCompat.getDrawable(context, DrawableIds.dialogBackground))
            .setPositiveButton(labelConfirm) { _, _ -> onConfirm() }
            .setNegativeButton(labelCancel) { _, _ -> onCancel() }
            .setOnDismissListener { _ -> onDismissRequest() }
            .setCancelable(cancelable)
            .show()
    }

}
