package app.development.wellefen.galbevo.bookshelf

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.book.Book
import app.book.GoogleSourceResult
import app.books.items.CoversGroupItem
import app.development.wellefen.galbevo.data.model.Highlight
import app.sync.FirestoreSyncRepository
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.utilsapp.service.BookService
import app.ui2.FileDownloader
import app.ui.helpers.putLongPref
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.readium.r2.shared.util.AbsoluteUrl
import readerdata.ReaderData

/**
 * The user's bookshelf: the books kept in the local database, the events the bookshelf screen
 * reacts to, and the publications opened for the reader.
 */
class BookshelfRepository(application: Application) : AndroidViewModel(application) {

    sealed class Event {
        object Done : Event()
        class Open(val book: Book) : Event()
        object Offline : Event()
        object Failed : Event()
        object Empty : Event()
        object Synced : Event()
    }

    companion object {
        private var refreshing = false

        /** Id of the book last opened in the reader; -1 when there is none. */
        val lastBookId = MutableStateFlow(-1L)

        /** Label shown above the import sizes. */
        const val sizeText = "Importando libro..."

        fun isSyncing() = BookService.isBusy()

        val isRefreshing: Boolean
            get() = refreshing

        fun setRefreshing(value: Boolean) {
            refreshing = value
        }
    }

    private val dao get() = Index.databaseBookDao

    val events = Channel<Event>(Channel.BUFFERED)

    private val _groupedSize = MutableStateFlow(0)
    val groupedSize: StateFlow<Int> = _groupedSize.asStateFlow()

    /** Reads the shelf again; the count of books on it follows. */
    inner class ShelfSource {
        suspend fun reload() {
            _groupedSize.value = dao.getBooksOnBookshelf(true).size
        }
    }

    val shelfSource = ShelfSource()

    /** The books on the shelf, newest first, each time the database changes. */
    val books: Flow<List<Book>?>
        get() = dao.observeBooksOnBookshelf(true).onEach { _groupedSize.value = it.size }

    suspend fun loadBooks(): List<Book>? = dao.getBooksOnBookshelf(true)

    suspend fun getBookshelfSize(): Int = dao.getBooksOnBookshelf(true).size

    suspend fun hasShelfItems(): Boolean = getBookshelfSize() > 0

    /** Shelf books whose file is not on this device yet. */
    suspend fun countUnread(): Int =
        dao.getBooksOnBookshelf(true).count { book -> book.href?.let { File(it).exists() } != true }

    fun getProgressFlow(): StateFlow<Int> = BookService.progress

    fun getTotalCount(): Int = BookService.total

    /** Waits until the running download of shelf books reports its end (-2). */
    suspend fun awaitBookRead() {
        BookService.progress.first { it == -2 }
    }

    suspend fun findBookByPublicationId(publicationId: String): Book? =
        dao.getBookByPublicationId(publicationId)

    suspend fun findBookByDatabaseId(id: Long): Book? = dao.getBookById(id)

    suspend fun getBook(publicationId: String): Book? = dao.getBookByPublicationId(publicationId)

    suspend fun isInShelf(publicationId: String): Boolean =
        dao.getBookByPublicationId(publicationId)?.onBookshelf == true

    /** The book the reader had open when it was last left, if any. */
    suspend fun getLastReadBook(): Book? = dao.getOpenBook(true)

    suspend fun setBookOpened(id: Long?, opened: Boolean) {
        id ?: return
        dao.updateOpenBook(opened, id)
        if (opened) lastBookId.value = id
    }

    fun updateLastRead(book: Book) {
        book.databaseId?.let { lastBookId.value = it }
    }

    /** Puts the book back on the shelf; true when it is stored. */
    suspend fun addBook(book: Book): Boolean = try {
        book.onBookshelf = true
        book.databaseId = dao.insertBook(book)
        shelfSource.reload()
        true
    } catch (e: Exception) {
        false
    }

    /**
     * After the reward step: the book's file at result.gs is copied into the app's storage and the
     * book goes on the shelf with it; 1 then, and the server time is kept as the start of the daily
     * limit (L_D_A_B_KEY); 0 when the file can't be had or the book stored.
     */
    suspend fun addBook(book: Book, result: GoogleSourceResult): Int {
        val url = FileDownloader(getApplication()).resolveDownloadUrl(result.gs ?: return 0)
        if (url.isEmpty() || BookService.importFromUrl(getApplication(), url, book) != Event.Done) return 0
        shelfSource.reload()
        getApplication<Application>().putLongPref("L_D_A_B_KEY", FirestoreRefs.syncServerTime())
        return 1
    }

    /** 1 when the book left the shelf, 0 otherwise. */
    suspend fun removeBook(publicationId: String): Int = try {
        dao.updateOnBookshelf(publicationId, false)
        shelfSource.reload()
        1
    } catch (e: Exception) {
        0
    }

    /**
     * The user's books by reading status, as the book page keeps them (Bookshelf/{uid}/listStatusBooks):
     * how many there are and up to four covers of each.
     */
    suspend fun loadUserBooks(): ArrayList<CoversGroupItem>? = try {
        val statuses = FirestoreRefs().getListStatusBooksCollection(FirestoreRefs.getCurrentUserId())
        Book.getReadingStatusLabels().mapTo(ArrayList()) { status ->
            val books = statuses.whereEqualTo("readingStatus", status).get().await().documents
            val covers = books.map { it.get("coverUrl")?.toString() ?: "" }.filter { it.isNotEmpty() }
            CoversGroupItem(
                status = status,
                totalBooks = books.size,
                cover1 = covers.getOrElse(0) { "" },
                cover2 = covers.getOrElse(1) { "" },
                cover3 = covers.getOrElse(2) { "" },
                cover4 = covers.getOrElse(3) { "" }
            )
        }
    } catch (e: Exception) {
        null
    }

    /** Deletes a quote from the user's shelf and from this device; true when it is gone. */
    suspend fun removeHighlightFromBookshelf(context: Context, highlight: Highlight): Boolean {
        val creation = highlight.creation ?: return false
        if (FirestoreSyncRepository(context).removeQuotes(highlight.publicationId, listOf(creation.toString())) == -1) {
            return false
        }
        highlight.id?.let { dao.deleteHighlight(it) }
        return true
    }

    suspend fun refreshBook(book: Book, onBookshelf: Boolean) {
        dao.updateOnBookshelf(book.publicationId, onBookshelf)
    }

    suspend fun clearBookshelf() {
        dao.deleteAllBookmarks()
        dao.deleteAllHighlights()
        dao.deleteAllBooks()
        ReaderData.opened.clear()
        shelfSource.reload()
    }

    /**
     * Whether a download may go on now, or how many hours the daily limit still holds it back.
     * Going on, gs is the Storage path of the book's file as OLBs keeps it with the book; a book
     * without a file, or whose record can't be read, answers "FAILURE".
     */
    suspend fun loadPublication(publicationId: String): GoogleSourceResult =
        Book.fetchRemainingHours(getApplication()).apply {
            if (status == "CONTINUE") {
                gs = try {
                    FirestoreRefs().getOlbDocument(publicationId).get().await().get("gs")?.toString()
                } catch (e: Exception) {
                    null
                }
                if (gs == null) status = "FAILURE"
            }
        }

    /** Downloads the publication at the url into the app's storage and puts it on the shelf. */
    fun addBookFromPublication(id: String, isImport: Boolean, publication: AbsoluteUrl) {
        viewModelScope.launch {
            val event = BookService.importFromUrl(getApplication(), publication.toString())
            events.send(event)
        }
    }

    /**
     * Opens the book's file with Readium. On success the publication is kept for the reader and
     * Open is sent; onExists tells whether the book could be opened.
     */
    fun verifyBook(book: Book, onExists: (Boolean) -> Unit) {
        viewModelScope.launch {
            val data = ReaderData.open(getApplication<Index>(), book)
            onExists(data != null)
            events.send(if (data != null) Event.Open(book) else Event.Failed)
        }
    }
}

// Reloads the shelf source only while the grouped count is zero.
private class EmptyShelfReload(private val repository: BookshelfRepository) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val groupedSize = repository.groupedSize.value
        // A non-zero count leaves both the source and the refreshing flag as they are.
        if (groupedSize == 0) {
            repository.shelfSource.reload()
            // The refreshing flag is reset only after reload returns, so it stays set while the
            // reload is running.
            BookshelfRepository.setRefreshing(false)
        }
    }
}
