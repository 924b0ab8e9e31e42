/*
 * Logs errors with their throwable under the tag ERROR APP.
 */
package logging

import android.util.Log

object Logger {
    fun e(throwable: Throwable, message: String) {
        Log.e("ERROR APP", message, throwable)
    }
}
