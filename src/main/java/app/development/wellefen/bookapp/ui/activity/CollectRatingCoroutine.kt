/*
 * Requests the rating for this publication from the Google source, then collects the view model's
 * rating flow and hands each emitted result to the activity's message action.
 */
package app.development.wellefen.bookapp.ui.activity

import app.book.GoogleSourceResult

internal suspend fun collectRating(
    activity: BookInfoActivity,
    googleSourceResult: GoogleSourceResult
) {
    activity.bookshelfViewModel.loadRating(
        bookId = activity.publicationId,
        source = googleSourceResult.googleSource,
        carryOver = false
    )

    activity.bookshelfViewModel.ratingFlow().collect { result ->
        activity.showResultMessageAction(result)
    }
}
