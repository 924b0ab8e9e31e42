/*
 * Shows the error dialog, flagged true when the server time is missing, then dismisses any
 * progress dialog.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.app.FirestoreRefs

internal suspend fun showNetworkError(activity: BookInfoActivity) {
    activity.dialogHelper.showErrorDialog(!FirestoreRefs.hasServerTime())

    activity.progressDialog?.cancel()
}
