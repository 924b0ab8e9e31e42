package picker

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import org.readium.r2.shared.publication.Locator

/**
 * Before leaving the book, offers to go back to one of its highlights. The listener gets the
 * index chosen; one past the last highlight means leaving the book.
 */
class LocatorPicker(private val activity: Activity, private val locators: List<Locator>) {

    private var listener: ((Any?) -> Unit)? = null

    fun setPickerListener(listener: (Any?) -> Unit) {
        this.listener = listener
    }

    fun show() {
        // A locator with neither highlight text nor title shows an empty row.
        val items = locators.map { locator ->
            val text = locator.text.highlight ?: locator.title ?: ""
            // Texts over 60 characters keep their first 60 plus an ellipsis.
            if (text.length > 60) text.take(60) + "…" else text
        } + "Salir del libro"
        AlertDialog.Builder(activity)
            .setTitle("¿Volver a un resaltado?")
            .setItems(items.toTypedArray()) { _, which -> listener?.invoke(which) }
            .show()
    }
}
