package base

import android.app.Dialog

/** The progress dialog shown over the whole app, if any. */
object ProgressDialogHolder {
    /**
     * One slot for the whole process, shared by every screen.
     */
    private var progressDialog: Dialog? = null

    fun getProgressDialog(): Dialog? = progressDialog
}
