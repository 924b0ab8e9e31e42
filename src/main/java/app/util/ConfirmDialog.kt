package app.util

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.b_2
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
    b_2.a_2(context)
        .g(message)
        .l(context.getString(positiveTextRes)) { dialog, _ ->
            dialog.dismiss()
            // Dismissing first triggers the dismiss listener; whichever resume runs first sets the
            // result.
            continuation.resume(true)
        }
        .h(context.getString(negativeTextRes), CancelListener)
        .i {
            // The negative button cancels the dialog, so it also resumes here with false.
            continuation.resume(false)
        }
        .q()
}

private object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
