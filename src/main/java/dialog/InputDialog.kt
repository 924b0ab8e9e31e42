package dialog

import android.content.Context
import android.text.InputType
import android.widget.EditText
import app.callback.ResultCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for one value. inputType is an android.text.InputType value; for a number field the
 * accepted value is handed back as an Int, otherwise as the text typed. An empty or unreadable
 * number gives null. The dialog shows once its accept listener is set.
 */
class InputDialog(
    val context: Context,
    private val title: String,
    private val hint: String,
    private val inputType: Int
) {
    private var iconRes: Int = 0

    fun setIcon(iconRes: Int) {
        this.iconRes = iconRes
    }

    fun setOnAcceptListener(listener: ResultCallback) {
        // Every call builds and shows a new dialog with a fresh field.
        val input = EditText(context)
        input.hint = hint
        input.inputType = inputType
        val builder = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setView(input)
            .setPositiveButton("Aceptar") { _, _ ->
                val text = input.text.toString().trim()
                // Equality means a number type with flags, such as decimal, returns text; "  42 "
                // gives 42, "12.5" or "2147483648" gives null.
                listener.onResult(if (inputType == InputType.TYPE_CLASS_NUMBER) text.toIntOrNull() else text)
            }
            .setNegativeButton("Cancelar") { dialog, _ -> dialog.cancel() }
        // Zero means no icon; setIcon has to be called before setOnAcceptListener.
        if (iconRes != 0) builder.setIcon(iconRes)
        builder.show()
    }
}
