/*
 * Shows a single-choice dialog with a preselected option and passes the choice to a callback when
 * Aceptar is pressed.
 */
package app.ui2

import android.content.Context
import app.callback.ResultCallback
import app.resources.DrawableIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OptionPicker(
    private val context: Context,
    private val title: String,
    private val optionsArray: Array<String>,
    private val initialOption: String
) {
    /**
     * Returns the position of the first entry equal to initialOption, or -1 when none matches,
     * which leaves no item checked.
     */
    private fun indexOfOption(shown: Array<String>): Int {
        shown.forEachIndexed { index, item ->
            if (item == initialOption) return index
        }
        return -1
    }

    fun show(then: ResultCallback) {
        // Starts as initialOption, so pressing Aceptar without tapping reports the preselected
        // value; Cancelar never calls then.
        var chosen = initialOption
        val shown = optionsArray.copyOf()
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setIcon(SocialIcons.getIconDrawable(context, DrawableIds.dialogIcon))
            .setSingleChoiceItems(shown, indexOfOption(shown)) { _, which -> chosen = shown[which] }
            .setPositiveButton("Aceptar") { _, _ -> then.onResult(chosen) }
            .setNegativeButton("Cancelar") { dialog, _ -> dialog.cancel() }
            .show()
    }
}
