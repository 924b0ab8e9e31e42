/*
 * Shows the error dialog, passing true when no server time is available, then closes any progress
 * dialog.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.app.FirestoreRefs

internal suspend fun retryNetwork(activity: BookInfoActivity) {
    activity.dialogHelper.showErrorDialog(!FirestoreRefs.hasServerTime())

    activity.progressDialog?.cancel()
}
