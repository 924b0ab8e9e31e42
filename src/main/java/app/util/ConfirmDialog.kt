package app.util

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.resources.StringResources
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the dialog closes: true for the positive button, false when dismissed or
 * cancelled any other way.
 */
suspend fun showConfirmDialog(
    context: Context,
    message: String,
    @StringRes positiveTextRes: Int = StringResources.dialogPositive,
    @StringRes negativeTextRes: Int = StringResources.dialogNegative,
): Boolean = suspendCancellableCoroutine { continuation ->
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(context.getString(positiveTextRes)) { dialog, _ ->
            dialog.dismiss()
            // The dismiss listener runs after this, so the result is already set to true here.
            continuation.resume(true)
        }
        .setNegativeButton(context.getString(negativeTextRes), CancelListener)
        .setOnDismissListener {
            // The negative button cancels the dialog, so it also resumes here with false; after
            // the positive button the continuation is already resumed and nothing more happens.
            if (continuation.isActive) continuation.resume(false)
        }
        .show()
}

private object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
