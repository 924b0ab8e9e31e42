package app.development.wellefen.utilsapp.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Log
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.data.model.Highlight
import app.development.wellefen.galbevo.utils.IndexActivity
import app.sync.FirestoreSyncRepository
import app.ui.helpers.isOnline
import app.ui.helpers.putStringPref
import java.io.File
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * Background work on the bookshelf, chosen by the extra it is started with: IM_FR_PU_DE_KEY imports
 * the document at U_IM_KEY, SYN_SHELF_KEY sends pending bookmarks, highlights and quotes, R_B_KEY and
 * I_B_KEY bring the reading progress of every shelf book, C_B_KEY does the same when another
 * device changed the shelf.
 */
class BookService : Service() {

    companion object {
        private var importing = false
        private var busy = false
        private var refreshing = false

        /** True while a document import runs. */
        fun isImporting() = importing

        fun isBusy() = busy

        fun isRefreshing() = refreshing

        /** Books handled so far by a refresh, -1 before it starts and -2 when it ends. */
        val progress = MutableStateFlow(-1)

        /** How many books the running refresh goes through. */
        var total = 0
            private set

        /** Downloads the publication at url into storage and puts it on the shelf, as page when one is given. */
        suspend fun importFromUrl(context: Context, url: String, page: Book? = null): BookshelfRepository.Event =
            try {
                withContext(Dispatchers.IO) { URL(url).openStream().use { importPublication(context, it, page) } }
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                BookshelfRepository.Event.Failed
            }

        /**
         * Copies the stream into the app's storage and opens it with Readium; only a publication
         * that opens is kept, as a new shelf book or as page (a book's own page: its id, title,
         * author and cover) with the file as its href.
         */
        private suspend fun importPublication(context: Context, input: InputStream, page: Book? = null): BookshelfRepository.Event {
            val index = context.applicationContext as Index
            val publicationId = page?.publicationId ?: Book.generateUniqueId(context)
            val file = File(index.publicationRetriever.storageDir, "$publicationId.epub")
            withContext(Dispatchers.IO) { file.outputStream().use { input.copyTo(it) } }

            val asset = index.readium.assetRetriever.retrieve(file).getOrNull()
            val publication = asset?.let { index.readium.publicationOpener.open(it).getOrNull() }
            if (publication == null) {
                file.delete()
                return BookshelfRepository.Event.Failed
            }
            val book = page?.apply { href = file.absolutePath; type = MediaType.EPUB.toString(); onBookshelf = true } ?: Book(
                publicationId = publicationId,
                creation = System.currentTimeMillis(),
                href = file.absolutePath,
                title = publication.metadata.title ?: file.nameWithoutExtension,
                author = publication.metadata.authors.joinToString(", ") { it.name },
                identifier = publication.metadata.identifier,
                type = MediaType.EPUB.toString(),
                categories = "",
                onBookshelf = true
            )
            book.databaseId = Index.databaseBookDao.insertBook(book)
            return BookshelfRepository.Event.Done
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent ?: return START_NOT_STICKY
        scope.launch {
            try {
                when {
                    extras.getBooleanExtra("IM_FR_PU_DE_KEY", false) ->
                        importDocument(Uri.parse(extras.getStringExtra("U_IM_KEY")))

                    extras.getBooleanExtra("SYN_SHELF_KEY", false) -> syncShelf()

                    extras.getBooleanExtra("R_B_KEY", false) || extras.getBooleanExtra("I_B_KEY", false) ->
                        refreshProgress()

                    extras.getBooleanExtra("C_B_KEY", false) -> checkShelfChanges()
                }
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun importDocument(uri: Uri) {
        importing = true
        val event = try {
            contentResolver.openInputStream(uri)!!.use { importPublication(this, it) }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            BookshelfRepository.Event.Failed
        }
        putStringPref("IMP_RES_KEY", if (event == BookshelfRepository.Event.Done) "importSuccess" else "publicationError")
        // Cleared before the event is sent: the bookshelf ignores events while an import runs.
        importing = false
        IndexActivity.bookshelfRepository?.events?.send(event)
    }

    /** Sends the bookmarks, highlights and quotes added or deleted on this device to the user's shelf. */
    private suspend fun syncShelf() {
        if (FirestoreRefs.isAnonymousUser() || !isOnline()) return
        busy = true
        try {
            val dao = Index.databaseBookDao
            val repository = FirestoreSyncRepository(this)
            for (book in dao.getBooksOnBookshelf(true)) {
                val bookId = book.databaseId ?: continue
                // Marks deleted while offline leave the shelf as they would have online.
                dao.getBookmarksByBook(bookId).filter { it.deleteOnDB }.forEach {
                    if (repository.removeBookmark(it.creation ?: 0L, book.publicationId)) dao.deleteBookmark(it.id!!)
                }
                (dao.getHighlightsByBookExcludingStyle(bookId, Highlight.HighlightKind.QUOTE) +
                    dao.getHighlightsByBookAndStyle(bookId, Highlight.HighlightKind.QUOTE))
                    .filter { it.deleteOnDB }.forEach { if (repository.removeHighlight(it)) dao.deleteHighlight(it.id!!) }
                val bookmarks = dao.getBookmarksByBook(bookId).filter { it.insertOnDB }
                if (bookmarks.isNotEmpty() && repository.syncBookmarks(book.publicationId, bookmarks) != -1) {
                    bookmarks.forEach { dao.insertBookmark(it.copy(insertOnDB = false)) }
                }
                val highlights = dao.getHighlightsByBookExcludingStyle(bookId, Highlight.HighlightKind.QUOTE)
                    .filter { it.insertOnDB || it.updateOnDB }
                if (highlights.isNotEmpty() && repository.syncHighlights(book, highlights, false) != -1) {
                    highlights.forEach { dao.insertHighlight(it.copy(insertOnDB = false, updateOnDB = false, updateType = "")) }
                }
                val quotes = dao.getHighlightsByBookAndStyle(bookId, Highlight.HighlightKind.QUOTE)
                    .filter { it.insertOnDB }
                if (quotes.isNotEmpty() && repository.syncQuotes(book, quotes) != -1) {
                    quotes.forEach { dao.insertHighlight(it.copy(insertOnDB = false, updateOnDB = false, updateType = "")) }
                }
            }
        } finally {
            busy = false
        }
        IndexActivity.bookshelfRepository?.events?.send(BookshelfRepository.Event.Synced)
    }

    /** Takes the reading progress kept on the user's shelf for every shelf book. */
    private suspend fun refreshProgress() {
        refreshing = true
        try {
            val dao = Index.databaseBookDao
            val books = dao.getBooksOnBookshelf(true)
            total = books.size
            progress.value = -1
            val repository = if (FirestoreRefs.isAnonymousUser()) null else FirestoreSyncRepository(this)
            books.forEachIndexed { count, book ->
                val progression = repository?.syncPublicationProgress(book)
                val bookId = book.databaseId
                if (!progression.isNullOrEmpty() && bookId != null) {
                    dao.updateLocator(JSONObject(progression as Map<*, *>).toString(), bookId)
                }
                progress.value = count
            }
        } finally {
            // Set on a failure too, so nothing waits for the end of a refresh that stopped.
            progress.value = -2
            refreshing = false
        }
    }

    /** Refreshes the progress only when another device changed the shelf. */
    private suspend fun checkShelfChanges() {
        if (FirestoreRefs.isAnonymousUser()) return
        val sync = app.auth.BookshelfSync(this)
        if (sync.getChangesOnBookshelf()) {
            refreshProgress()
            sync.resetChangesOnBookshelf()
        }
    }
}

/** A bookshelf job may start: the device is online. */
fun Book.Companion.isRunning(context: Context): Boolean = context.isOnline()
