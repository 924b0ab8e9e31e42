/*
 * Switches the book to a new shelf status: it fetches the book, records its current status, works
 * out whether it is read, then asks the view model to toggle it. Success updates the status,
 * refreshes and shows a snackbar; the loading dialog is cancelled in both outcomes.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.app.FirestoreRefs
import app.ui2.SnackbarHelper

/**
 * Tarea interna para manejar el proceso de cambiar el estado del libro
 */
@Suppress("unused")
private suspend fun CommentsReviewActivity.changeBookStatusTask(newStatus: String) {
        val bookData = viewModelOf.searchBooks(bookIdOf!!)
        setCurrentStatus(bookData)

        // Any non-null result from markAsRead counts as the book being read.
        val bookRead = bookshelfRepositoryOf.markAsRead(bookIdOf!!) != null

        val success = viewModelOf.toggleBookStatus(
            bookshelfCategory = categoryOf,
            targetStatus = newStatus,
            isBookRead = bookRead,
            bookId = bookIdOf!!,
            genre = bookOf!!.genre,
            isAutoUpdateOnOpen = false
        )

        if (success) {
            setCurrentStatus(newStatus)
            refreshBookState()
            SnackbarHelper.showSnackbar(
                this@changeBookStatusTask,
                "¡Se cambió a libro $newStatus!",
                binding.root
            )
        } else {
            dialogHelperOf.setLoading(!FirestoreRefs.hasServerTime())
        }

        loadingDialogOf?.cancel()

}
