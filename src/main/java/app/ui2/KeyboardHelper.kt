/*
 * Shows, hides and checks the soft keyboard for one context through the system InputMethodManager.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardHelper(private val context: Context) {
    /**
     * Looked up from the context on each access rather than kept.
     */
    private val inputManager: InputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun hideKeyboard(view: View) {
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        // The view takes focus first, since the keyboard is shown for the focused view.
        view.requestFocus()
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Reads the IME insets of the hosting Activity's window; false when the context is not an
     * Activity.
     */
    fun isKeyboardOpen(): Boolean {
        val decorView = (context as? Activity)?.window?.decorView ?: return false
        return ViewCompat.getRootWindowInsets(decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true
    }

    /**
     * Gives the same answer as isKeyboardOpen.
     */
    fun isKeyboardVisible(): Boolean = isKeyboardOpen()
}
