package app.development.wellefen.bookapp.ui.activity

internal suspend fun loadBookStatus(activity: BookInfoActivity) {
    // Falls back to a lookup by publication id; throws if either lookup or its id is null.
    val localDbId = activity.book!!.databaseId ?: run {
        // The book has no database id yet, so look it up by its publication id.
        activity.bookshelfViewModel.getBookByPublicationId(activity.publicationId)!!.databaseId!!
    }

    activity.bookshelfViewModel.markBook(localDbId, true)

    // Finishes only after the mark call has returned.
    activity.finishWithResult("T_B")
}
