/*
 * Shows toasts from a string resource id or a plain string, choosing the length from a one-letter
 * code. The show and showToast overloads forward to the same two functions.
 */
package app.ui2

import android.content.Context
import android.widget.Toast

object ToastUtils {

/**
 * "s" gives a short toast and "l" a long one. Any other code, including upper case, shows nothing.
 */
fun showToast(context: Context, textV: Int, duration: String) {
    if (duration == "s") {
        Toast.makeText(context, textV, Toast.LENGTH_SHORT).show()
        return
    }
    if (duration == "l") {
        Toast.makeText(context, textV, Toast.LENGTH_LONG).show()
        return
    }
}
fun showToastText(context: Context, textV: String, duration: String) {
    if (duration == "s") {
        Toast.makeText(context, textV, Toast.LENGTH_SHORT).show()
        return
    }
    if (duration == "l") {
        Toast.makeText(context, textV, Toast.LENGTH_LONG).show()
        return
    }
}
fun showToast(context: Context, textV: String, duration: String) = showToastText(context, textV, duration)
fun show(context: Context, textV: Int, duration: String) = showToast(context, textV, duration)
fun show(context: Context, textV: String, duration: String) = showToastText(context, textV, duration)
}
