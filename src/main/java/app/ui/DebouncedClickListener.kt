/*
 * Runs the wrapped click action only if more than 2500 ms have passed since the last click that
 * ran it.
 */
package app.ui

import android.view.View

class DebouncedClickListener(private val clickAction: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0

    companion object

    private fun timeSinceLastClick(): Long {
        return System.currentTimeMillis() - lastClickTime
    }

    override fun onClick(v: View) {
        val intervalInMillis = 2500L

        // Rejected clicks don't reset the timer.
        if (timeSinceLastClick() > intervalInMillis) {
            lastClickTime = System.currentTimeMillis()
            clickAction(v)
        }
    }
}
