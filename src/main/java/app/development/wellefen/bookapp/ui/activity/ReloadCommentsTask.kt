/*
 * Suspending wrapper that runs the activity's reloadComments in the caller's coroutine.
 */
package app.development.wellefen.bookapp.ui.activity

@Suppress("unused")
private suspend fun CommentsReviewActivity.reloadCommentsTask() {
    reloadComments()
}
