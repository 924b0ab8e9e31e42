/*
 * Suspending wrapper that runs the activity's refreshComments in the caller's coroutine.
 */
package app.development.wellefen.bookapp.ui.activity

private suspend fun CommentsReviewActivity.refreshCommentsTask() {
    refreshComments()
}
