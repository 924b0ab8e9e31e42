/*
 * Removes the book with this publication id from the library repository.
 */
package app.development.wellefen.bookapp.ui.activity

internal suspend fun loadReview(activity: BookInfoActivity) {
    activity.libraryRepository!!.removeBook(
        bookId = activity.publicationId
    )
}
