package app.sync

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.utilsapp.RoomUtils
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.tasks.await
import java.io.File

/**
 * The reader's library: books kept in Firestore (OLBs, the reader's status list, the covers of
 * books the reader uploaded), the books kept on the device, and the shared search suggestions.
 * A service made for one book carries its genre and publication id.
 */
class LibraryService(val context: Context) : FirestoreRefs() {

    /**
     * Empty unless a constructor sets them. writeStatusBook writes genre as it is and uses
     * publicationId as the document id.
     */
    private var genre = ""
    private var publicationId = ""

    constructor(context: Context, publicationId: String) : this(context) {
        this.publicationId = publicationId
    }

    constructor(context: Context, genre: String, publicationId: String) : this(context) {
        this.genre = genre
        this.publicationId = publicationId
    }

    /**
     * Opened on first use.
     */
    private val dao by lazy { RoomUtils.getDatabase(context).getReadingDatesDao() }

    companion object {
        /** A book kept in OLBs. */
        fun toBook(doc: DocumentSnapshot) = Book(
            publicationId = doc.id,
            title = doc.get("title")?.toString() ?: "",
            author = doc.get("author")?.toString() ?: "",
            coverUrl = doc.get("coverUrl")?.toString() ?: "",
            categories = doc.get("categories")?.toString() ?: "",
            genre = doc.get("genre")?.toString() ?: "unknown",
            pages = doc.get("pages")?.toString() ?: "--- páginas",
            description = doc.get("description")?.toString() ?: "- -",
            uploadedByUser = false
        )

        /**
         * Books per home page.
         */
        private const val PAGE_SIZE = 10

        /** Progress of the book being imported, in percent, as the bookshelf shows it. */
        val progressFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)

        /** Megabytes of the book being imported received so far, out of totalSize. */
        val sizeFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)
        /**
         * Megabytes expected for the import in progress.
         */
        var totalSize = 0L

        /** True when the bookshelf has to be refreshed. */
        val isRefreshingFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

        /** Ends the import state the bookshelf was in. */
        suspend fun finishBookshelfSync(activity: Activity, isConfigActive: Boolean, showBottomBar: Boolean) {
            // Clears I_IMP_BOO_RUN_KEY so the import is no longer marked as running.
            Index.preferenceHandle.write("I_IMP_BOO_RUN_KEY", false)
        }
    }

    // ─── Home and search suggestions ─────────────────────────────────────────

    /** One page of the books of a genre kept in OLBs; the list is null when they can't be read. */
    suspend fun fetchHomeBooks(genre: String, page: Long, onResult: (List<Book>?) -> Unit) {
        // Pages start at 1. Page 3 reads the first 30 by title and drops the first 20, leaving
        // books 21–30, so every page reads the earlier ones again.
        val books = try {
            getOlbsCollection().whereEqualTo("categories", genre).orderBy("title")
                .limit(PAGE_SIZE * page).get().await().documents
                .drop((PAGE_SIZE * (page - 1)).toInt()).map { toBook(it) }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
        // onResult is called exactly once, with the list or with null.
        onResult(books)
    }

    /** How many shared suggestions there are for searching by field ("Título" or "Autor"). */
    suspend fun countItems(subPropertyName: String): Int = loadItems(subPropertyName)?.size ?: 0

    /** The shared suggestions for searching by field; null when they can't be read. */
    suspend fun loadItems(field: String): ArrayList<String>? {
        return try {
            // A missing document or field gives an empty list. Null means only that the read
            // failed.
            val list = getSearchSuggestionDocument(field).get().await().get("suggestions") as? List<*>
            ArrayList(list?.map { it.toString() } ?: emptyList())
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    // ─── Books ───────────────────────────────────────────────────────────────

    /** The book as kept in OLBs, or null. */
    suspend fun fetchBook(publicationId: String): Book? {
        return try {
            // A missing document gives null, the same as a failed read.
            val doc = getOlbDocument(publicationId).get().await()
            if (doc.exists()) toBook(doc) else null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** Every book of the reader's status list; null when the list can't be read. */
    suspend fun fetchAll(): List<Book>? {
        return try {
            // Status-list documents use the same field names as OLBs, so toBook reads them;
            // missing fields take its defaults.
            getListStatusBooksCollection(userId).get().await().documents.map { doc ->
                toBook(doc).apply {
                    // The Book default is kept when the field is absent.
                    readingStatus = doc.get("readingStatus")?.toString() ?: readingStatus
                    // Only a stored true counts; a missing field or any other value gives false.
                    uploadedByUser = doc.get("uploadedByUser") == true
                }
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** The book kept on this device, or null. */
    suspend fun fetchBookById(publicationId: String): Book? = dao.getBookByPublicationId(publicationId)

    suspend fun save(book: Book) {
        dao.insertBook(book)
    }

    /** True when a book on this device already has the publication id. */
    suspend fun isIdTaken(publicationId: String): Boolean = dao.getBookByPublicationId(publicationId) != null

    // ─── Books the reader uploaded ───────────────────────────────────────────

    /** The cover kept for a book the reader uploaded, "" when there is none. */
    suspend fun fetchCoverUrl(userId: String, publicationId: String): String {
        return try {
            // A failed read and a missing field both give "".
            getCoversStoreDocument(userId, publicationId).get().await().get("cover_url")?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            ""
        }
    }

    /** Uploads the cover file of this service's book and keeps its address as the book's cover. */
    suspend fun cacheCover(coverPath: String) {
        try {
            val file = File(coverPath)
            // Without the file nothing is uploaded, and the stored cover stays as it was.
            if (!file.exists()) return
            // The same user and id give the same path, so a new cover replaces the old file.
            val reference = getStorageRootReference().child("covers/$userId/$publicationId.png")
            // The whole file is read into memory for the upload.
            reference.putBytes(file.readBytes()).await()
            val url = reference.downloadUrl.await().toString()
            // The address is saved only after the upload has finished.
            getCoversStoreDocument(userId, publicationId).set(hashMapOf("cover_url" to url)).await()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
        }
    }

    // ─── The reader's status list ────────────────────────────────────────────

    /** Puts this service's book on the reader's status list; true when it was written. */
    suspend fun loadPublication(onBookshelf: Boolean, readingStatus: String): Boolean =
        writeStatusBook(hashMapOf("onBookshelf" to onBookshelf, "readingStatus" to readingStatus))

    /** Puts a book the reader uploaded on the reader's status list; true when it was written. */
    suspend fun loadPublicationFromUri(uri: Uri, book: Book): Boolean =
        writeStatusBook(
            hashMapOf(
                "onBookshelf" to book.onBookshelf,
                "readingStatus" to book.readingStatus,
                "title" to book.title,
                "author" to book.author,
                "uploadedByUser" to true,
                "href" to uri.toString()
            )
        )

    // The reading position starts empty and the counters at zero; the reader fills them as the book is read.
    private suspend fun writeStatusBook(data: HashMap<String, Any>): Boolean {
        return try {
            // Genre, the empty map and the zero counters are written on every call, also for a
            // book already on the list. merge leaves fields not named here as they are.
            data["genre"] = genre
            data["progressionMap"] = hashMapOf<String, Any>()
            for (counter in listOf("highlightsCounter", "bookmarksCount", "quotesCounter")) data[counter] = 0
            getListStatusBookDocument(publicationId).set(data, SetOptions.merge()).await()
            // True only once the write has completed.
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            false
        }
    }
}
