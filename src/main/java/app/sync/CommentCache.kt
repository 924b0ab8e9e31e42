package app.sync

import android.content.Context
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.utilsapp.RoomUtils
import kotlinx.coroutines.tasks.await

/**
 * Looks up the signed-in user's shelf entry for one book: the remote entry in listStatusBooks and
 * the local copy in Room.
 */
class CommentCache(private val context: Context, private val bookId: String = "") : FirestoreRefs() {

    /**
     * Opened on first use.
     */
    private val dao by lazy { RoomUtils.getDatabase(context).getReadingDatesDao() }

    /**
     * Whether the user's shelf has an entry for bookId, or "FAILURE" when it can't be read.
     */
    suspend fun libraryStatus(): Any = documentExistsCheck(bookId) ?: "FAILURE"

    /**
     * The local reading status of the book, "Desmarcar" when it is not on this device.
     */
    suspend fun fetchBookStatus(bookId: String): String =
        dao.getBookByPublicationId(bookId)?.readingStatus ?: "Desmarcar"

    /**
     * False when the book isn't stored on this device.
     */
    suspend fun isBookMarked(bookId: String): Boolean =
        dao.getBookByPublicationId(bookId)?.onBookshelf ?: false

    /**
     * The keys match the fields of a status-list entry.
     */
    fun buildLibraryEntry(marked: Boolean, status: String): HashMap<String, Any> =
        hashMapOf("onBookshelf" to marked, "readingStatus" to status)

    /**
     * Null when the read fails.
     */
    suspend fun documentExistsCheck(publicationId: String): Boolean? {
        // Any failure becomes null instead of throwing, so libraryStatus can tell a failed read
        // from a missing entry.
        return try {
            getListStatusBooksCollection(userId).document(publicationId).get().await().exists()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }
}
