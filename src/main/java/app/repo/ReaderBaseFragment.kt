package app.repo

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The reader's settings: one entry per action; choosing one applies it at once. */
class ReaderUiState(val actions: List<TitledAction>)

/** A dialog titled with the given text that lists the actions of its settings state. */
abstract class ReaderBaseFragment(private val title: String) : DialogFragment() {

    abstract fun getUiState(): ReaderUiState

    /**
     * The state is read once, when the dialog is built. which is the tapped row's index, and
     * titles keep the order of actions, so it picks the matching action.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val actions = getUiState().actions
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(actions.map { it.title }.toTypedArray()) { _, which -> actions[which].apply() }
            .setNegativeButton("Cerrar", null)
            .create()
    }
}
