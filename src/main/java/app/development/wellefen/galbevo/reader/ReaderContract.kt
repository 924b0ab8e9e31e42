package app.development.wellefen.galbevo.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.book.Book

/** Opens a shelf book in the reader; the result names the book that was read. */
class ReaderContract : ActivityResultContract<Book, ReaderContract.ReaderResult?>() {

    class ReaderResult(val book: Book)

    override fun createIntent(context: Context, input: Book): Intent =
        ReaderIntent.create(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): ReaderResult? {
        /**
         * A cancelled or failed reading session gives no result.
         */
        if (resultCode != Activity.RESULT_OK) return null
        /**
         * A missing book extra, or one that is not a Book, also gives null instead of throwing.
         */
        val book = intent?.getSerializableExtra(ReaderIntent.BOOK_KEY) as? Book ?: return null
        return ReaderResult(book)
    }
}
