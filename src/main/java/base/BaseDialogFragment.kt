package base

import android.app.Dialog
import androidx.fragment.app.Fragment
import app.ui2.DialogHelper

/** A fragment with the app's dialog helper and a slot for the dialog it shows now. */
abstract class BaseDialogFragment : Fragment() {

    /**
     * First read before the fragment is attached throws IllegalStateException from requireContext.
     */
    val dialogHelper: DialogHelper by lazy { DialogHelper(requireContext()) }

    protected var currentDialog: Dialog? = null
}
