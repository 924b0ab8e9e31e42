/*
 * Gives fragments lazily created helpers, two values read once from FirestoreRefs, and a dialog
 * slot that every fragment shares through the companion object.
 */
package app.ui.base

import android.app.Dialog
import androidx.fragment.app.Fragment
import app.development.wellefen.app.FirestoreRefs
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.KeyboardHelper
import app.ui2.PreferenceStore

abstract class BaseFragment : Fragment() {

    companion object {
        var sharedDialog: Dialog?=null
    }

    /**
     * requireContext throws IllegalStateException while the fragment is detached, so each helper
     * must first be used after attachment.
     */
    protected val primaryHelper: DialogHelper by lazy { DialogHelper(this.requireContext()) }
    protected val secondaryHelper: ImageLoader by lazy { ImageLoader(this.requireContext()) }
    private val tertiaryHelper: KeyboardHelper by lazy { KeyboardHelper(this.requireContext()) }
    protected val keyString: String by lazy { FirestoreRefs.keyString }
    protected val flag: Boolean by lazy { FirestoreRefs.flag }
    protected val quaternaryHelper: PreferenceStore by lazy { PreferenceStore(requireContext()) }



}
