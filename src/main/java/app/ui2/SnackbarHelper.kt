/*
 * Builds and shows long-lasting Snackbars. Every other method here ends in show, most of them with
 * a fixed message from StringResources on the error colour.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorResources
import app.resources.StringResources
import com.google.android.material.snackbar.Snackbar

/**
 * Short messages at the bottom of a screen. A message that is not a success shows on the error
 * colour; offsetDp lifts the bar above a bottom bar of that height.
 */
object SnackbarHelper {

    fun show(context: Context, message: String, view: View, isSuccess: Boolean = true, offsetDp: Int = 0) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        if (!isSuccess) {
            snackbar.setBackgroundTint(ContextCompat.getColor(context, ColorResources.error))
        }
        if (offsetDp != 0) {
            // Density turns dp into pixels, and the minus sign moves the bar up: 56 dp at density
            // 3.0 lifts it by 168 pixels.
            snackbar.view.translationY = -offsetDp * context.resources.displayMetrics.density
        }
        snackbar.show()
    }

    /**
     * Without a message, this shows the no-internet message on the error colour.
     */
    fun show(context: Context, view: View) = showNoInternet(context, view)

    /**
     * yOffset is passed on as offsetDp, so it is also in dp.
     */
    fun showSnackbar(context: Context, message: String, view: View, isSuccess: Boolean = true, yOffset: Int = 0) =
        show(context, message, view, isSuccess, yOffset)

    fun showSnackbar(context: Context, view: View) = showNoInternet(context, view)

    fun showMessage(context: Context, message: String, view: View, isSuccess: Boolean = true) =
        show(context, message, view, isSuccess)

    fun showNoInternet(context: Context, view: View) =
        show(context, context.getString(StringResources.noInternetMessage), view, false)

    fun showNoConnection(context: Context, view: View) = showNoInternet(context, view)

    fun showOffline(context: Context, view: View) = showNoInternet(context, view)

    /**
     * Unlike showNoInternet, this uses the noConnectionMessage text.
     */
    fun showWarning(context: Context, view: View) =
        show(context, context.getString(StringResources.noConnectionMessage), view, false)

    /**
     * The generic error message, shown as a failure.
     */
    fun showError(context: Context, view: View) =
        show(context, context.getString(StringResources.genericErrorMessage), view, false)

    fun showGenericError(context: Context, view: View) = showError(context, view)
}
