package dialogs

import android.app.Dialog

/** The loading dialog shown while a highlight is being stored or deleted. */
object LoadingDialog {
    /**
     * Shared by all callers; null when no loading dialog is held.
     */
    var dialog: Dialog? = null
}
