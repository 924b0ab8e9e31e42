/*
 * Shows a paged list of books for either a genre or an author, both read from intent extras. In
 * genre mode, each page comes from the view model's genre query, which returns a DocumentSnapshot
 * that is kept in listener and passed back as the cursor for the next page. In author mode, a
 * first search with fallback runs, then more pages come from searchOpenLibraryApi through
 * startSearch. For every book, its rating stats are fetched and cached by publicationId so
 * openBookDetails can pass them on. The loading and hasMore flags gate the scroll listener and the
 * end-of-list snackbar, and onCreate must create the adapter and view model before loadContent and
 * the scroll listener can run.
 */
package app.development.wellefen.searcherapp.ui.activity

import app.books.items.AuthorNameAdapter
import app.books.items.BookAdapter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.BannerAd
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.ui.base.BaseActivity
import app.book.Book
import com.google.firebase.firestore.DocumentSnapshot
import app.ui.binding.ListShimmerBinding
import app.ui.helpers.isOnline
import app.ui.helpers.startActivityWithExtra
import app.ui.helpers.startActivityWithProgress
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.model.book.BookRatingStats
import resources.R
import app.ui2.BundleSerializer
import app.ui2.DialogHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import search.SearchViewModel

class CategoriesListActivity: BaseActivity() {
    private lateinit var binding: ListShimmerBinding
    private lateinit var booksAdapter: BookAdapter
    private var authorsAdapter: AuthorNameAdapter? = null
    private lateinit var bookViewModel: SearchViewModel

    /**
     * Stays null until the first result arrives. The adapter gets it at construction and again
     * through setBooks after each change.
     */
    private var books: MutableList<Book>? = null
    /**
     * True while a load is running. loadContent returns at once while it is set, so repeated
     * scroll events do not start a second load.
     */
    private var loading = false
    private var genre: String? = null
    private lateinit var author: String
    /**
     * Counts only the first author search. Together with resultCount it bounds the first visible
     * position in the author-mode scroll condition.
     */
    private var totalBooks = 0
    /**
     * Starts at 1 and only advances in startSearch's onError. Author-mode scroll paging needs page
     * > 1, so it waits until the first round of startSearch has finished.
     */
    private var page = 1
    /**
     * Null for the first genre page. After that it holds the snapshot returned by the previous
     * query.
     */
    private var listener: DocumentSnapshot? = null

    private var resultCount = 0
    /**
     * Written by observeLoadingState from emptyState in genre mode and from loadingState
     * otherwise. Starting as true lets the first bottom-of-list scroll request data.
     */
    private var hasMore = true
    /**
     * Fetched once and reused by later loadMoreBooks calls. It is fetched again only while it is
     * null.
     */
    private var moreBooks: MutableList<Book>? = null
    private lateinit var authorBooksKey: String

    companion object

    /**
     * Maps publicationId to stats. Every path stores a book's stats before adding the book to
     * books, so openBookDetails can find an entry for each listed book.
     */
    private val reviewCountersCache by lazy { hashMapOf<String, BookRatingStats>() }
    private fun getReviewCountersMap(): HashMap<String, BookRatingStats> {return reviewCountersCache}

    /**
     * The first call stops and hides the full-screen shimmer. Once the shimmer is hidden, a call
     * only removes the adapter's loading row, if one is showing.
     */
    private fun updateLoadingState() {
        val isShimmerHidden = !ViewHelpers.isViewVisible(binding.shimmer)
        if (isShimmerHidden && booksAdapter.isLoading) {
            booksAdapter.hideLoading()
            return
        }
        binding.shimmer.stopShimmer()
        ViewHelpers.hideView(binding.shimmer)
    }

    /**
     * With nothing loaded yet, for example books still null, the shimmer is shown. With books
     * already listed, only the adapter's loading row is appended below them.
     */
    private fun updateEmptyState() {
        val isEmpty = books.isNullOrEmpty() || booksAdapter.isLoading
        if (!isEmpty) {
            booksAdapter.notifyLoading(); return
        }
        binding.shimmer.startShimmer()
        ViewHelpers.showView(binding.shimmer)
    }

    /**
     * Fetches stats for each book one at a time, publishes the list, then chains straight into
     * loadMoreBooks. That call leaves loading true until its own end.
     */
    private suspend fun loadBooksByAuthor() {
        loading = true
        updateEmptyState()
        books = bookViewModel.searchBooksWithFallback(author, "Autor")

        totalBooks = books?.size ?: 0
        books?.forEach { b ->
            storeReviewCounters(bookViewModel.fetchBookStats(b.publicationId), b)
        }
        notifyBooksChanged()
        updateLoadingState()
        loadMoreBooks()
    }

    /**
     * The local books shadows the field, so the field is reached through the qualified this. The
     * first callback stores the page and the second stores the cursor, then appends the books in a
     * coroutine.
     */
    private suspend fun loadBooksByGenre() {
        loading = true
        updateEmptyState()
        var books: List<Book>? = null
        bookViewModel.loadBooksByGenre(genre!!, listener, {books = it}) {
            listener = it
            lifecycleScope.launch {
                // With no page delivered, loading is cleared so a later scroll can request again.
                if (books == null) {
                    loading = false
                    return@launch
                }
                books!!.forEach { b ->
                    val reviewCounters = bookViewModel.fetchBookStats(b.publicationId)
                    storeReviewCounters(reviewCounters, b)
                    // The field list is created on the first genre result.
                    if (this@CategoriesListActivity.books == null) {
                        this@CategoriesListActivity.books = arrayListOf()
                    }
                    this@CategoriesListActivity.books!!.add(b)
                    notifyBooksChanged()
                    updateLoadingState()
                }
                loading = false
            }
        }
    }

    /**
     * Also copies averageRating onto the book itself, so the book carries its rating when the
     * adapter draws it.
     */
    private fun storeReviewCounters(reviewCounters: BookRatingStats, book: Book) {
        getReviewCountersMap()[book.publicationId] = reviewCounters
        book.bookRating = reviewCounters.averageRating
    }

    private fun observeLoadingState() {
        if (genre != null) {
            bookViewModel.emptyState.onEach {
                hasMore = it
            }.launchIn(this.lifecycleScope); return
        }
        bookViewModel.loadingState.onEach {
            hasMore = it
        }.launchIn(this.lifecycleScope)
    }

    /**
     * The same layout manager goes to the scroll listener for findFirstVisibleItemPosition.
     * booksAdapter must already exist.
     */
    fun setupBooksList() {
        binding.recyclerTop.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        ).also { layoutManager ->
            binding.recyclerTop.adapter = booksAdapter
            addScrollListener(layoutManager)
        }
    }

    /**
     * The snackbar appears only when the list cannot scroll further down, no load is running and
     * hasMore is false.
     */
    private fun showEndOfListMessage(canScrollVertically: Boolean) {
        if (canScrollVertically || loading || hasMore) {
            return
        }
        SnackbarHelper.showSnackbar(
            this, getString(R.string.no_more_results), binding.root, false
        )
    }

    /**
     * The book and its cached stats travel as JSON strings. "ZOOM" is passed only in author mode.
     */
    private fun openBookDetails(book: Book) {
        val reviewCounters = getReviewCountersMap()[book.publicationId] as BookRatingStats
        startActivityWithProgress(BookInfoActivity::class.java, bundleOf(
            "B_D_C_J_KEY" to BundleSerializer.toJsonString(book), "REV_COUNT_IT_KEY" to BundleSerializer.toJsonString(reviewCounters)
        ), if (genre == null) "ZOOM" else null)
    }

    /**
     * For a joint author such as "A & B", the author grid is shown instead of the banner.
     */
    private fun setupAdBanner() {
        if (author != "null" && (author.contains(" & "))) {
            setupAuthorsGrid(); return
        }
        val bannerContainer = binding.container
        ViewHelpers.showView(bannerContainer)
        lifecycleScope.launch {
            BannerAd(
                context = this@CategoriesListActivity,
                container = bannerContainer,
                adConfig = adSize,
                bannerId = "YOUR_BANNER_ID",
                false
            ).loadAd()
        }
    }

    fun notifyBooksChanged() {
        booksAdapter.setBooks(books)
    }

    fun setupBooksAdapter() {
        booksAdapter = BookAdapter(books, this, BookAdapter.templateRated, ::openBookDetails)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate because setupScreen and setupAdBanner need
        // genre and author. A missing extra is read as the string "null". Only genre is mapped
        // back to a real null, so author may hold "null".
        readIntentExtras(); super.onCreate(savedInstanceState)
        binding = ListShimmerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a genre, the author string becomes the title.
        setupToolbar(
            rootView = binding.root,
            toolbar = binding.footer.root,
            title = genre?: author
        )
        setupAdBanner()
        bookViewModel = ViewModelHostActivity.getArgsViewModel(this)
        setupBooksAdapter()
        setupBooksList()
        lifecycleScope.launch { loadContent() }
        observeLoadingState()
        this.createBackCallback()
    }
    fun readIntentExtras() {
        intent.run {
            genre = getStringExtra("genre") ?: "null"
            if (genre == "null") genre = null
            author = this.getStringExtra("author") ?: "null"
            authorBooksKey = this.getStringExtra("AU_B_LI_KEY") ?: "null"
        }
    }

    /**
     * For example, "A & B & Varios Autores" becomes the names A and B. Tapping a name reopens this
     * screen with only an author extra, so the new screen runs in author mode.
     */
    private fun setupAuthorsGrid() {
        val authors = this.author.split(" & ") as ArrayList<String>
        if (authors.last() == "Varios Autores") authors.removeAt(authors.lastIndex)
        authorsAdapter =  AuthorNameAdapter(
            authorNamesList = authors,
            onClickName = {
                updateLoadingState()
                startActivityWithExtra(CategoriesListActivity::class.java, "author", it)
            }
        )
        binding.recyclerBottom.run {
            ViewHelpers.showView(this)
            layoutManager = GridLayoutManager(this@CategoriesListActivity, 3)
            adapter = authorsAdapter
        }
    }

    /**
     * Joint authors and "Anónimo" skip the second source entirely. The loading row is then cleared
     * and loading is reset.
     */
    private suspend fun loadMoreBooks() {
        loading = true
        if (this.author.contains(" & ") || this.author == "Anónimo") {
            updateLoadingState(); loading = false
            return
        }
        updateEmptyState()
        if (moreBooks == null) {
            moreBooks = bookViewModel.searchOpenLibraryApi(
                this.author, "Autor"
            )
            resultCount = moreBooks?.size ?: 0
        }
        val bookList = moreBooks
        if (bookList.isNullOrEmpty()) {
            // In author mode this flows into hasMore through observeLoadingState and stops scroll
            // paging.
            bookViewModel.loadingState.value = false
            updateLoadingState()
            loading = false
            return
        }
        val addedBooks = ArrayList<Book>()
        // Each finished book is cached, appended and published at once. addedBooks counts what
        // this round added.
        bookViewModel.startSearch(
            results = this.books, searchBy = "Autor",
            pageResults = bookList, page = page,
            saveToFirestore = false,
            onBookReady = { bookResult -> val b = bookResult.book!!; val r = bookResult.reviewCounters!!
                storeReviewCounters(r, b)
                addedBooks.add(b)
                if (books == null) books = ArrayList()
                books!!.add(b)
                notifyBooksChanged()
            }, onError = { e ->
                updateLoadingState()
                loading = false
                if (e?.message != "StandaloneCoroutine was cancelled") {
                    // When onError fires without the cancellation message, page advances. If
                    // hasMore still holds and the round added nothing, the next page is loaded
                    // right away.
                    page++
                    when {
                        addedBooks.isEmpty() -> {
                            if (hasMore) { lifecycleScope.launch { loadMoreBooks() } }
                        }
                    }
                }
            }
        )
    }

    /**
     * Order matters. Connectivity is checked first, then the loading guard, then genre mode, then
     * more author pages once something is listed, and otherwise the first author load.
     */
    suspend fun loadContent() {
        if (!isOnline()) {DialogHelper.showNoNetworkDialog(this); return}
        when  {
            loading -> return
            genre != null -> {loadBooksByGenre(); return}
            !books.isNullOrEmpty() -> {loadMoreBooks(); return}
        }
        loadBooksByAuthor()
    }

    fun addScrollListener(layoutManager: LinearLayoutManager) {
        binding.recyclerTop.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisible = layoutManager.findFirstVisibleItemPosition()

                // The next page is requested once the list reaches its bottom
                when {
                    // Genre mode pages whenever the bottom is reached and hasMore holds. Otherwise
                    // it clears the loading indicator and may show the end-of-list message.
                    genre != null -> {
                        when {
                            !recyclerView.canScrollVertically(1) && hasMore -> {
                                lifecycleScope.launch { loadContent() }
                            }
                            else -> {
                                updateLoadingState()
                                showEndOfListMessage(
                                    recyclerView.canScrollVertically(1)
                                )
                            }
                        }
                    }
                    // Author mode also needs a finished first round (page > 1) and a first visible
                    // position below the total. For example, with 10 first results and 30 extra
                    // results, paging stays possible while that position is below 40.
                    !recyclerView.canScrollVertically(1) && hasMore
                            && firstVisible < (totalBooks + resultCount) && page > 1 -> {
                        lifecycleScope.launch { loadContent() }
                    }
                    else -> {
                        showEndOfListMessage(
                            recyclerView.canScrollVertically(1)
                        )
                    }
                }
            }
        })
    }

    /**
     * Cancels the running search and clears the loading indicator before the base class closes the
     * screen.
     */
    override fun closeScreen() {
        bookViewModel.cancelSearch()
        updateLoadingState()
        super.closeScreen()
    }
}
