/*
 * Waits for the activity's cooldown to finish, then enables the given view again.
 */
package app.development.wellefen.bookapp.ui.activity

import android.view.View

@Suppress("unused")
private suspend fun CommentsReviewActivity.reenableButtonTask(view: View) {
    waitForCooldown()
    view.isEnabled = true
}
