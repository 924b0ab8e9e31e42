package search

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.BookshelfSync
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.searcherapp.OpenLibraryClient
import app.development.wellefen.searcherapp.model.BookOpenLibrary
import app.model.book.BookFlowResult
import app.model.book.BookRatingStats
import app.resources.StringResources
import app.ui2.PreferenceStore
import app.util2.GenreKeywords
import com.google.firebase.firestore.DocumentSnapshot
import app.sync.LibraryService.Companion.toBook
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import model.ReadingDate
import java.io.IOException

/**
 * Book search and the book page's reader data. Books come from Open Library and are kept in the
 * OLBs collection once looked at; ratings, statuses and dates live on the Firestore paths of
 * FirestoreRefs. The factory also passes the genre and id of the book a screen shows; each member
 * takes what it needs as arguments instead.
 */
class SearchViewModel(
    context: Context,
    genre: String?,
    publicationId: String?
) : ViewModel() {

    /**
     * The application context, so the ViewModel never holds an activity after it is gone.
     */
    private val context = context.applicationContext
    private val refs = FirestoreRefs()
    private val client by lazy { OpenLibraryClient(this.context) }
    private var searchJob: Job? = null
    private var lastError = ""
    private var rating = 0.0

    /** False once a search page comes back empty: nothing more to load. */
    val loadingState = MutableStateFlow(true)

    /** False once a genre page comes back short: nothing more to load. */
    val emptyState = MutableStateFlow(true)

    /**
     * Read at each use, so it follows whichever user is signed in at that moment.
     */
    private val userId: String
        get() = FirestoreRefs.getCurrentUserId()

    // ─── Search ──────────────────────────────────────────────────────────────

    /**
     * Books already kept in OLBs whose title (or author) matches the query; null when that lookup
     * fails.
     */
    suspend fun searchBooksWithFallback(query: String, searchBy: String): MutableList<Book>? {
        return try {
            // Any searchBy but "Autor" searches titles. The query is slugged like the slugs
            // saveBook stores, and only an exact slug match is found.
            val field = if (searchBy == "Autor") "authorSlug" else "titleSlug"
            refs.getOlbsCollection().whereEqualTo(field, Book.toSlug(query)).get().await()
                .documents.map { toBook(it) }.toMutableList()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /**
     * The Open Library results for the query, with only what the search gives (title, author,
     * cover); startSearch completes them page by page. Null on failure, see errorMessage.
     */
    suspend fun searchOpenLibraryApi(query: String, searchBy: String): MutableList<Book>? {
        // Cleared first, so an error from an earlier call is not reported after this one.
        lastError = ""
        return try {
            val param = if (searchBy == "Autor") "author" else "title"
            // Results without an edition are dropped by toBook.
            client.searchWithDynamicParam(param, query).docs.mapNotNull { toBook(it) }.toMutableList()
        } catch (e: IOException) {
            // Network failures get the shared message; other failures keep their own, which may be
            // empty.
            lastError = context.getString(StringResources.networkErrorMessage)
            null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            lastError = e.message ?: ""
            null
        }
    }

    fun errorMessage(): String = lastError

    /**
     * Completes the books of one page of pageResults (details, description, stats), skipping those
     * already in results, and hands each over as it is ready. onError runs when the page is done:
     * with null, with an error carrying the connectionError text when the network failed (the same
     * page can be asked again), or with the cancellation.
     */
    fun startSearch(
        results: List<Book>?,
        searchBy: String,
        pageResults: List<Book>,
        page: Int,
        saveToFirestore: Boolean,
        onBookReady: (BookFlowResult) -> Unit,
        onError: (Throwable?) -> Unit
    ) {
        var failure: Throwable? = null
        val job = viewModelScope.launch {
            // page counts from 1: page 2 takes the eleventh to twentieth results. A page below 1
            // makes drop throw on its negative count.
            val pageBooks = pageResults.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
            // Past the last result; onError still runs, with null, from the completion handler.
            if (pageBooks.isEmpty()) {
                loadingState.value = false
                return@launch
            }
            try {
                for (book in pageBooks) {
                    // Books already in results are skipped by publicationId, so asking for a page
                    // again does not repeat them.
                    if (results?.any { it.publicationId == book.publicationId } == true) continue
                    completeBook(book)
                    val stats = fetchBookStats(book.publicationId)
                    book.bookRating = stats.averageRating
                    // Saved after completeBook, so the kept copy has the details.
                    if (saveToFirestore) saveBook(book)
                    onBookReady(BookFlowResult(book, stats))
                }
            } catch (e: IOException) {
                failure = Exception(context.getString(StringResources.connectionError))
            }
        }
        // cause is set for cancellation or an uncaught failure; otherwise failure holds the
        // network error, or null after a whole page.
        job.invokeOnCompletion { cause -> onError(cause ?: failure) }
        // Only the latest job is kept; a new search does not stop an earlier one, and cancelSearch
        // reaches only this one.
        searchJob = job
    }

    fun cancelSearch() {
        searchJob?.cancel()
    }

    /**
     * Records a query that found nothing in BooksRequest, so the missing book can be looked for.
     */
    suspend fun removeBook(query: String) {
        try {
            val data = hashMapOf("title" to query, "readerId" to userId, "timestamp" to refs.getServerTimestamp())
            // Merged into one document per query, so asking again only refreshes the reader and
            // timestamp.
            refs.getBooksRequestDocument(query).set(data, SetOptions.merge()).await()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
        }
    }

    /**
     * The shared search suggestions for searchBy, also stored under key; empty when there are none.
     */
    suspend fun saveBooksToShelf(searchBy: String, preferenceStore: PreferenceStore, key: String): ArrayList<String> {
        val suggestions = try {
            readSuggestions(searchBy)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            ArrayList()
        }
        // Written even after a failed read, so an empty list then replaces what was kept under
        // key.
        preferenceStore.write(key, Gson().toJson(suggestions))
        return suggestions
    }

    /**
     * Adds a searched text to the shared suggestions for searchBy.
     */
    suspend fun getUserBookStatus(searchBy: String, query: String) {
        try {
            val suggestions = readSuggestions(searchBy)
            if (!suggestions.contains(query)) {
                suggestions.add(query)
                // set without merge replaces the whole document with the new list.
                refs.getSearchSuggestionDocument(searchBy).set(hashMapOf("suggestions" to suggestions)).await()
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
        }
    }

    private suspend fun readSuggestions(searchBy: String): ArrayList<String> {
        // A missing document or field gives an empty list; each entry is turned to text.
        val list = refs.getSearchSuggestionDocument(searchBy).get().await().get("suggestions") as? List<*>
        return ArrayList(list?.map { it.toString() } ?: emptyList())
    }

    /** Other books of the author, without the one shown. */
    suspend fun fetchBooks(author: String, title: String): List<Book>? =
        searchBooksWithFallback(author, "Autor")?.filter { it.title != title }

    // ─── Genres ──────────────────────────────────────────────────────────────

    /**
     * The first books of a genre, after waiting delayMillis.
     */
    suspend fun loadBooksDelayed(genre: String, delayMillis: Long, onResult: (List<Book>?) -> Unit) {
        delay(delayMillis)
        onResult(
            try {
                genrePage(genre, null).map { toBook(it) }
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                null
            }
        )
    }

    /**
     * The next page of a genre after cursor (null for the first); onBooks gets null when there is
     * nothing, then onCursor gets the position to continue from.
     */
    suspend fun loadBooksByGenre(
        genre: String,
        cursor: DocumentSnapshot?,
        onBooks: (List<Book>?) -> Unit,
        onCursor: (DocumentSnapshot?) -> Unit
    ) {
        try {
            val docs = genrePage(genre, cursor)
            // Only a full page may have more after it: 23 books come as 10, 10 and 3, and the 3
            // stops loading. With exactly 20, one more, empty page is asked.
            emptyState.value = docs.size == PAGE_SIZE
            onBooks(docs.map { toBook(it) }.ifEmpty { null })
            // An empty page keeps the old cursor, so asking again continues from the same place,
            // not the top.
            onCursor(docs.lastOrNull() ?: cursor)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            emptyState.value = false
            onBooks(null)
            onCursor(cursor)
        }
    }

    /**
     * A genre's books kept in OLBs; the first time, they are fetched from Open Library by the
     * genre's subjects and kept.
     */
    private suspend fun genrePage(genre: String, cursor: DocumentSnapshot?): List<DocumentSnapshot> {
        // Checked only for the first page; limit(1) reads at most one document to see whether the
        // genre has any.
        if (cursor == null && genreQuery(genre, null).limit(1).get().await().isEmpty) {
            // Only the first subject keyword is searched; with none, the genre stays empty.
            val subject = GenreKeywords.getSubjectKeywords(context, genre).firstOrNull()
            if (subject != null) {
                // Failures from Open Library are not caught here; they reach the caller's handler.
                client.searchWithDynamicParam("subject", subject).docs.mapNotNull { toBook(it) }.forEach {
                    it.categories = genre
                    saveBook(it)
                }
            }
        }
        return genreQuery(genre, cursor).limit(PAGE_SIZE.toLong()).get().await().documents
    }

    private fun genreQuery(genre: String, cursor: DocumentSnapshot?) =
        refs.getOlbsCollection().whereEqualTo("categories", genre).orderBy("title").let {
            // startAfter continues from the cursor's place in the title order, so both reads need
            // the same orderBy.
            if (cursor != null) it.startAfter(cursor) else it
        }

    // ─── Book page ───────────────────────────────────────────────────────────

    /**
     * The book as kept in OLBs, or null. One kept from a genre shelf without its pages gets its
     * details from Open Library now and keeps them, in the genre it is listed under.
     */
    suspend fun getRemoteBook(publicationId: String): Book? {
        return try {
            val doc = refs.getOlbDocument(publicationId).get().await()
            if (!doc.exists()) return null
            toBook(doc).also {
                // "--- páginas" marks a book kept without details; completeBook replaces it only
                // when the edition gives a page count.
                if (it.pages == "--- páginas") {
                    // completeBook may set categories to the work's subjects; restoring the old
                    // value keeps the book in its genre's query.
                    val categories = it.categories
                    completeBook(it)
                    it.categories = categories
                    saveBook(it)
                }
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** Ratings counters of the book, zeros when it has none or they can't be read. */
    suspend fun fetchBookStats(publicationId: String): BookRatingStats {
        return try {
            val doc = refs.getBookDocument(publicationId).get().await()
            // Casting to Number reads both whole and decimal values; a missing document or field
            // gives zero.
            BookRatingStats(
                averageRating = (doc.get("averageRating") as? Number)?.toDouble() ?: 0.0,
                ratingsCounter = (doc.get("ratingsCounter") as? Number)?.toInt() ?: 0,
                reviewsCounter = (doc.get("reviewsCounter") as? Number)?.toInt() ?: 0,
                alsoAddedCount = (doc.get("alsoAddedCount") as? Number)?.toInt() ?: 0
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            BookRatingStats()
        }
    }

    suspend fun getReviewStats(publicationId: String): BookRatingStats = fetchBookStats(publicationId)

    /** The reader's status for the book, "Desmarcar" when it has none. */
    suspend fun getReadingStatus(publicationId: String): String {
        return try {
            // A missing document or field also gives "Desmarcar".
            statusDocument(userId, publicationId).get().await().get("readingStatus")?.toString() ?: "Desmarcar"
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            "Desmarcar"
        }
    }

    suspend fun changeReadingStatus(publicationId: String, status: String): Boolean {
        return try {
            val data = hashMapOf<String, Any>("readingStatus" to status)
            // May fetch from Open Library and save the book (see getRemoteBook); a book not in
            // OLBs gets only the status.
            getRemoteBook(publicationId)?.let {
                data["title"] = it.title
                data["author"] = it.author
                data["genre"] = it.genre
                data["coverUrl"] = it.coverUrl
            }
            // Merged, so other fields of the same document, such as rating, are kept.
            statusDocument(userId, publicationId).set(data, SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            false
        }
    }

    /**
     * Only publicationId and newStatus are used.
     */
    suspend fun toggleBookStatus(
        currentStatus: String,
        newStatus: String,
        onBookshelf: Boolean,
        publicationId: String,
        genre: String,
        uploadedByUser: Boolean
    ): Boolean = changeReadingStatus(publicationId, newStatus)

    /** How many books of userId's shelf have the status. */
    suspend fun getBookCount(status: String, isOwnList: Boolean, userId: String): Int {
        return try {
            refs.getListStatusBooksCollection(userId).whereEqualTo("readingStatus", status).get().await().size()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            0
        }
    }

    /** Tells this reader's other open sessions that the shelf changed. */
    fun setShelfUpdated(updated: Boolean) {
        if (!updated) return
        viewModelScope.launch {
            try {
                // A null batch means nothing is committed.
                BookshelfSync(context).markOpenSessionsChanged(refs.getBatch())?.commit()?.await()
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
            }
        }
    }

    suspend fun saveReadingDate(date: String, isStart: Boolean, publicationId: String): Boolean {
        return try {
            // Only one date is written per call; merge keeps the other.
            val data = hashMapOf(if (isStart) "startDate" to date else "endDate" to date)
            refs.getReadingDateDocument(publicationId, userId).set(data, SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            false
        }
    }

    suspend fun getReadingDates(publicationId: String): ReadingDate? {
        return try {
            val doc = refs.getReadingDateDocument(publicationId, userId).get().await()
            if (doc.exists()) toReadingDate(doc) else null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** The reading dates of the books userId finished. */
    suspend fun fetchReadingDates(userId: String): List<ReadingDate>? {
        return try {
            refs.getReadingDatesCollection(userId).get().await().documents
                .map { toReadingDate(it) }.filter { it.endDate.isNotEmpty() }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** Sets the reader's yearly reading goal. */
    suspend fun markAsRead(goal: Int): Boolean {
        return try {
            refs.getStoreReaderDocument(userId).set(hashMapOf("readingChallenge" to goal), SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            false
        }
    }

    /** The reader's rating of the book, as given with the ratings; 0 when none. */
    suspend fun loadCompletedBooks(publicationId: String): Double {
        return try {
            (refs.getReviewDocument(publicationId, userId).get().await().get("ratingByUser") as? Number)?.toDouble() ?: 0.0
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            0.0
        }
    }

    /** The reader's rating of the book as kept on the shelf; 0 when none. */
    suspend fun loadReadingList(publicationId: String): Double {
        return try {
            (statusDocument(userId, publicationId).get().await().get("rating") as? Number)?.toDouble() ?: 0.0
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            0.0
        }
    }

    fun updateRating(rating: Double) {
        this.rating = rating
    }

    /** A report about a book, kept with the book requests. */
    suspend fun saveFavorites(report: HashMap<String, String>) {
        try {
            // A report without publicationId throws here, is logged, and nothing is written.
            refs.getBooksRequestDocument(report["publicationId"]!!).set(report, SetOptions.merge()).await()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private fun statusDocument(userId: String, publicationId: String) =
        refs.getListStatusBooksCollection(userId).document(publicationId)

    /**
     * Pages, description and subjects from the edition and its work.
     */
    private suspend fun completeBook(book: Book) {
        try {
            val api = client.instance
            val details = api.getBookDetails(book.publicationId)
            // Without a page count the pages stay as they were.
            details.totalPages?.let { book.pages = "$it páginas" }
            var description = details.description?.let { client.getDescription(it) }
            // A key such as "/works/W1" becomes "W1".
            val workKey = details.works?.firstOrNull()?.key?.substringAfterLast("/")
            if (workKey != null) {
                val work = api.getBookWorks(workKey)
                // The edition's description wins; the work's is only a fallback.
                if (description == null) description = work.description?.let { client.getDescription(it) }
                // Up to three subjects replace the categories; getRemoteBook puts the genre back
                // afterwards.
                work.subjects?.take(3)?.let { if (it.isNotEmpty()) book.categories = it.joinToString(", ") }
            }
            book.description = description ?: "- -"
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            // A book whose details can't be read is still shown, with what the search gave.
            Log.e("ERROR APP", e.toString())
        }
    }

    private suspend fun saveBook(book: Book) {
        try {
            // Merged, and description is added only when present, so a kept description is not
            // cleared. The slugs are what searchBooksWithFallback matches on.
            val data = hashMapOf<String, Any>(
                "title" to book.title,
                "author" to book.author,
                "coverUrl" to book.coverUrl,
                "categories" to book.categories,
                "genre" to book.genre,
                "pages" to book.pages,
                "titleSlug" to Book.toSlug(book.title),
                "authorSlug" to Book.toSlug(book.author)
            )
            book.description?.let { data["description"] = it }
            refs.getOlbDocument(book.publicationId).set(data, SetOptions.merge()).await()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
        }
    }

    /** A search result as a book, by its first edition; null when it has none. */
    private fun toBook(result: BookOpenLibrary): Book? {
        // A result with no editions is dropped.
        val edition = result.editions?.docs?.firstOrNull() ?: return null
        val id = edition.key.substringAfterLast("/")
        val authors = result.authorName.orEmpty()
        // Several authors are joined with " & ", and saveBook slugs that joined text as the author
        // slug; with none the author is "Anónimo".
        return Book(
            publicationId = id,
            title = edition.title,
            author = if (authors.isEmpty()) "Anónimo" else authors.joinToString(" & "),
            coverUrl = "https://covers.openlibrary.org/b/olid/$id-M.jpg",
            categories = "",
            uploadedByUser = false
        )
    }

    private fun toReadingDate(doc: DocumentSnapshot) = ReadingDate(
        null,
        doc.id,
        doc.get("startDate")?.toString() ?: "",
        doc.get("endDate")?.toString() ?: ""
    )

    companion object {
        // Shared by search pages and genre pages.
        private const val PAGE_SIZE = 10
    }
}
