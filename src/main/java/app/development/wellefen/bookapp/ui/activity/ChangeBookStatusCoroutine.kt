/*
 * Asks the library repository to move the book from its current reading status to a new one, then
 * reports the outcome. On success it updates the status shared by all BookInfoActivity instances
 * and flags a refresh. On failure it shows one of two dialogs.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.app.FirestoreRefs
import app.resources.StringResources
import app.ui2.SnackbarHelper

private fun acknowledge(confirmed: Boolean) {
    // Nothing to do once the dialog is acknowledged.
}

internal suspend fun changeBookStatus(activity: BookInfoActivity, newStatus: String) {
    val isToggled = activity.libraryRepository!!.toggleBookStatus(
        BookInfoActivity.readingStatus,
        newStatus,
        activity.inLibrary,
        activity.publicationId,
        activity.genre,
        false
    )

    if (isToggled) {
        // readingStatus is the value passed to toggleBookStatus above as the old status, so it is
        // overwritten only after the repository confirms the change.
        BookInfoActivity.readingStatus = newStatus
        activity.triggerReadingStatusRefresh()
        activity.reviewSubmitted = true
        activity.userPreferences.put("REFRE_US_BOO_FRAG_KEY", true)

        val message = "¡Se cambió a libro $newStatus!"
        SnackbarHelper.show(activity, message, activity.binding.root)
    } else if (!FirestoreRefs.hasServerTime()) {
        // When no server time is available, the error dialog is shown with true instead of the
        // localized message dialog.
        activity.dialogHelper.showErrorDialog(true)
    } else {
        activity.dialogHelper.showMessageDialog(
            activity.getString(StringResources.statusChangeErrorTitle),
            activity.getString(StringResources.statusChangeErrorMessage),
            "Entenido"
        ) { acknowledge(it) }
    }

    // This runs after every branch, so the progress dialog closes whether or not the change
    // succeeded.
    activity.progressDialog?.cancel()
}
