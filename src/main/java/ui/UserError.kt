package ui

import android.app.Activity
import android.widget.Toast

/** An error to tell the reader about. */
class UserError(private val message: String) {
    /**
     * Call on the main thread; Toast needs a Looper there to show.
     */
    fun show(activity: Activity) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
