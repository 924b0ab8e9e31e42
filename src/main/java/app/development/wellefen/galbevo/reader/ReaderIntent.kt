package app.development.wellefen.galbevo.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.book.Book
import readerdata.ReaderData

/** What the reader screen is started with: the id of a book already opened for reading. */
class ReaderIntent(val bookId: Long) {

    companion object {
        const val BOOK_ID_KEY = "bookId"
        const val BOOK_KEY = "book"

        fun create(context: Context, book: Book): Intent =
            Intent(context, ReaderActivity::class.java)
                .putExtra(BOOK_ID_KEY, book.databaseId ?: -1L)
                .putExtra(BOOK_KEY, book)

        /** Null when the intent names no book, or the book was not opened before. */
        fun parse(activity: Activity): ReaderIntent? {
            val bookId = activity.intent.getLongExtra(BOOK_ID_KEY, -1L)
            // Only ids already in ReaderData.opened produce an intent. Anything else, -1 included,
            // gives null.
            return if (ReaderData.opened.containsKey(bookId)) ReaderIntent(bookId) else null
        }
    }
}
