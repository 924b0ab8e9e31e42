/*
 * Runs a book search screen: the user types a query by title or by author and submits it, and
 * results fill a paged list while saved past queries appear as filterable suggestions. Submitting
 * goes through loadNextPage, which runs runSearch once per query (a first lookup plus rating stats
 * per book) and loadMore afterwards, which fetches one result list for the query and hands it page
 * by page to the view model's startSearch. Text changes and the search-by dialog reset the shared
 * state (bookResults, pageResults, page, searchDone), so each new query starts over. The fetching
 * flag and the loadingState flow, mirrored into hasMore, decide when the scroll listener asks for
 * more pages.
 */
package app.development.wellefen.searcherapp.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.utils.IndexActivity
import app.sets.SuggestionsAdapter
import app.model.book.BookFlowResult
import app.model.book.BookRatingStats
import app.text.fold
import app.ui.binding.RecyclerTabsBinding
import app.ui.helpers.isOnline
import app.ui.helpers.startActivityWithProgress
import app.ui2.BundleSerializer
import app.ui2.DialogHelper
import app.ui2.OptionPicker
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.resources.StringResources
import app.books.items.BookAdapter
import search.SearchViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class SearchActivity : BaseActivity(true) {

    private lateinit var binding: RecyclerTabsBinding
    private var searchView: SearchView? = null

    /**
     * Created in initAdapters inside the onCreate coroutine; most methods below dereference it
     * with !!, so they need it to exist already.
     */
    private var resultsAdapter: BookAdapter?       = null
    private var suggestionsAdapter: SuggestionsAdapter? = null

    /**
     * Holds every loaded book in display order; the same list is given to BookAdapter and to
     * startSearch as results, and addBookResult appends to it.
     */
    private val bookResults: MutableList<Book> by lazy { ArrayList() }
    /**
     * Read by openBook, which needs an entry for each clicked book.
     */
    private val reviewCounters: HashMap<String, BookRatingStats> by lazy { HashMap() }

    /**
     * Past queries for the current searchBy mode, loaded by loadSuggestions and appended by
     * saveSuggestion; null until loaded.
     */
    private var suggestions: ArrayList<String>? = null
    /**
     * Trimmed text from the last non-blank edit; blank input leaves the previous value, and submit
     * reads this field rather than the submitted string.
     */
    private var query: String? = null

    /**
     * Page number passed to startSearch; resetSearchState puts it back to 1, and in this file only
     * handleSearchError advances it.
     */
    private var page: Int = 1
    /**
     * Set at the start of loadNextPage and cleared when loadMore finds nothing or
     * handleSearchError runs; while true, the scroll listener starts no load.
     */
    private var fetching = false
    /**
     * Mirror of bookViewModel.loadingState, copied by observeLoading.
     */
    private var hasMore = true
    /**
     * False until runSearch has finished for the current query; decides whether loadNextPage runs
     * the first search or loadMore.
     */
    private var searchDone = false
    /**
     * Size of pageResults, or 0 when it is null.
     */
    private var totalCount = 0
    /**
     * Number of books in bookResults right after runSearch.
     */
    private var loadedCount = 0
    /**
     * Result list from searchOpenLibraryApi for the current query; null means not fetched yet, so
     * loadMore fetches it once and reuses it for later pages.
     */
    private var pageResults: List<Book>? = null



    companion object {
        /**
         * Either "Título" or "Autor", as picked in showSearchByDialog; it selects the suggestion
         * key and is passed to every view model search call.
         */
        var searchBy: String = "Título"
            private set
    }
    private lateinit var bookshelf: BookshelfRepository
    private lateinit var bookViewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = RecyclerTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.toolbarDefault.root)
        searchView = binding.toolbarDefault.searchView
        
        bookshelf = IndexActivity.bookshelfRepository ?: ViewModelHostActivity.getBookshelfViewModel(this)
        bookViewModel = ViewModelHostActivity.getArgsViewModel(this)

        // Suggestions load first so initAdapters can hand the loaded list to SuggestionsAdapter,
        // and both adapters exist before setupRecyclerViews attaches them.
        lifecycleScope.launch {
            loadSuggestions()
            initAdapters()
            setupRecyclerViews()

            searchView!!.queryHint = "${getString(StringResources.searchByLabel)} $searchBy"
            tertiaryHelper.showKeyboard(searchView!!)
        }
        
        // These run right away, without waiting for the coroutine above.
        observeLoading()
        setupListeners()
        createBackCallback()
    }

    // ─── RecyclerView setup ───────────────────────────────────────────────────

    fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this)
        binding.listDefault.apply {
            setLayoutManager(layoutManager)
            isNestedScrollingEnabled = false
            adapter = resultsAdapter
            addScrollListener(layoutManager)
        }
        binding.listSecondary.apply {
            setHasFixedSize(true)
            setLayoutManager(LinearLayoutManager(this@SearchActivity))
            adapter = suggestionsAdapter
        }
    }

    fun initAdapters() {
        resultsAdapter = BookAdapter(
            bookResults,
            this,
            BookAdapter.templateCompact,
            onClickBook = { openBook(it) }
        )
        suggestionsAdapter = SuggestionsAdapter(
            this, 
            suggestions,
            onSuggestionSelected = { pair ->
                binding.toolbarDefault.searchView.setQuery(pair.first, pair.second)
                hideSuggestions()
            }
        )
    }

    fun refreshResults() {
        resultsAdapter?.setBooks(bookResults)
    }

    // ─── Scroll → paginación ─────────────────────────────────────────────────

    fun addScrollListener(layoutManager: LinearLayoutManager) {
        binding.listDefault.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // at the bottom.
                val canScrollDown = recyclerView.canScrollVertically(1)
                
                // Example: runSearch left loadedCount = 10 and pageResults held 40 entries, so
                // with page above 1 and hasMore true, another page loads while the adapter reports
                // fewer than 50 items.
                if (!canScrollDown && !fetching && page > 1 && layoutManager.itemCount < loadedCount + totalCount && hasMore) {
                    lifecycleScope.launch {
                        loadNextPage()
                    }
                } else if (!canScrollDown && !fetching && !hasMore) {
                    SnackbarHelper.show(this@SearchActivity, getString(StringResources.noMoreResultsMessage), binding.root)
                }
            }
        })
    }

    // ─── Observables ─────────────────────────────────────────────────────────

    private fun observeLoading() {
        // resetSearchState emits true and loadMore emits false when there is nothing to load, and
        // each value is copied into hasMore.
        bookViewModel.loadingState
            .onEach { loading -> hasMore = loading }
            .launchIn(lifecycleScope)
    }

    // ─── Listeners ───────────────────────────────────────────────────────────

    fun setupListeners() {
        setupSearchView()

        binding.toolbarDefault.navButton.apply {
            setOnClickListener { showSearchByDialog(this) }
        }
    }

    private fun setupSearchView() {
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Blank text hides the suggestions but keeps the old query; any other text is
                // stored trimmed and filters the suggestions.
                if (newText.isNullOrBlank()) { hideSuggestions() }
                else { query = newText.trim(); applyFilter() }

                if (ViewHelpers.isViewVisible(binding.emptyStateMessage))
                    ViewHelpers.hideView(binding.emptyStateMessage)

                // Any edit discards the shown results and the search progress, so the next submit
                // starts again with runSearch.
                resetResults(updateRecycler = true)
                resetSearchState()
                // Returning false leaves SearchView's own handling of the event in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                hideSuggestions()
                
                binding.apply {
                    // Offline, the list is hidden and a message is shown; return@apply only leaves
                    // the apply block, so the method still returns false.
                    if (!this@SearchActivity.isOnline()) {
                        ViewHelpers.showView(emptyStateMessage)
                        emptyStateMessage.text = "¡Sin red!\n${getString(StringResources.noConnectionMessage)}"
                        ViewHelpers.hideView(listDefault)
                        return@apply
                    }

                    // Uses the query field kept by onQueryTextChange, not the parameter.
                    if (!this@SearchActivity.query.isNullOrBlank()) {

                        resetResults(updateRecycler = true)

                        tertiaryHelper.hideKeyboard(searchView!!)
                        if (!ViewHelpers.isViewVisible(listDefault))
                            ViewHelpers.showView(listDefault)

                        searchView?.clearFocus()

                        lifecycleScope.launch {
                            loadNextPage()
                        }
                    }
                }

                return false
            }
        })
    }

    // ─── Suggestions ─────────────────────────────────────────────────────────

    private fun applyFilter() {
        // Suggestions show only when query is non-blank and the list has entries; the adapter's
        // Filter then narrows them to query.
        if (query.isNullOrBlank()) { hideSuggestions(); return }
        val list = suggestions ?: return
        if (list.isEmpty()) return
        showSuggestions()
        suggestionsAdapter?.filter?.filter(query)
    }

    private suspend fun loadSuggestions() {
        
        // The key depends on searchBy, so each mode keeps its own list.
        val key = if (searchBy == "Título") "SUGGES_SEA_BY_TI_LI_KEY" else "SUGGE_SEARC_BY_AUTH_LI_KEY"
        val suggestionsString = quaternaryHelper.read(key) as String?
        suggestions = if (suggestionsString != ""){
            BundleSerializer.parseList(suggestionsString!!, String::class.java) as ArrayList<String>
        }else{
            bookViewModel.saveBooksToShelf(searchBy, quaternaryHelper, key)
        }
    }

    private fun saveSuggestion(newSuggested: String) {
        // Does nothing until suggestions has been loaded; the new entry is appended, the whole
        // list is saved under the current mode's key and the adapter is refreshed.
        val currentList = suggestions ?: return
        currentList.add(newSuggested)

        // Picks the same key as loadSuggestions for both options, testing "Autor" here and
        // "Título" there.
        val key = if (searchBy == "Autor") "SUGGE_SEARC_BY_AUTH_LI_KEY" else "SUGGES_SEA_BY_TI_LI_KEY"
        quaternaryHelper.write(key, BundleSerializer.listToJson(suggestions!!))

        suggestionsAdapter?.updateSuggestions(suggestions)
    }

    private fun showSuggestions() { ViewHelpers.showView(binding.listSecondary) }
    private fun hideSuggestions() { ViewHelpers.hideView(binding.listSecondary) }

    private fun searchSuggestion(query: String) {
        lifecycleScope.launch {
            // A null list becomes empty, so with no saved suggestions the query always counts as
            // new.
            if (suggestions == null) suggestions = ArrayList()
            // Buscamos si ya existe una versión similar
            val exactMatch = suggestions?.find { savedSuggestion ->
                savedSuggestion.lowercase().fold().trim() == query.lowercase().fold()
            }

            // Only a query with no match after lowercase and fold (with the saved entry also
            // trimmed) is reported through getUserBookStatus and saved.
            if (exactMatch == null) {
                bookViewModel.getUserBookStatus(searchBy, query)
                saveSuggestion(query)
            }
        }
    }

    // ─── Búsqueda ─────────────────────────────────────────────────────────────

    /**
     * Lanza la primera búsqueda o carga la página siguiente, si hay red.
     */
    suspend fun loadNextPage() {
        // Offline, a dialog is shown and fetching keeps its current value.
        if(this.isOnline()){
            // Set before either branch, so scroll events cannot start a second load in the
            // meantime.
            fetching = true
            if (!searchDone) {
                runSearch()
            } else {
                loadMore()
            }
        }else{
            DialogHelper.showNoNetworkDialog(this)
        }
    }

    private fun resetResults(updateRecycler: Boolean) {
        // The view model search is cancelled even when the list is left alone, as in onDestroy.
        bookViewModel.cancelSearch()
        if (updateRecycler) {
            if (resultsAdapter!!.isLoading)
                resultsAdapter?.hideLoading()
            // An already empty list skips the adapter refresh.
            if (bookResults.isNotEmpty()) {
                bookResults.clear()
                refreshResults()
            }
        }
    }

    private fun resetSearchState() {
        searchDone  = false
        pageResults = null
        page        = 1

        // Emitting true makes observeLoading set hasMore back to true.
        bookViewModel.loadingState.value = true
    }

    /**
     * Primera búsqueda: obtiene los libros con sus valoraciones
     * y después continúa con la carga por páginas.
     */
    private suspend fun runSearch() {

        // The dialog names the query and is cancelled after the first lookup, or again in
        // updateEmptyState.
        currentDialog = primaryHelper.createLoadingDialog("${getString(StringResources.searchingLabel)} $query....")
        currentDialog?.show()

        ViewHelpers.hideView(binding.emptyStateMessage)
        val cachedBooks = bookViewModel.searchBooksWithFallback(
            query!!,
            searchBy
        )
        // For each returned book, the rating stats are fetched one by one, the average is copied
        // onto the book and the pair is stored through addBookResult.
        if (cachedBooks != null) {
            for (book in cachedBooks) {
                val rating = bookViewModel.fetchBookStats(book.publicationId)

                book.bookRating = rating.averageRating
                addBookResult(BookFlowResult(book, rating))
            }
        }

        with(binding) {
            if (!ViewHelpers.isViewVisible(listDefault)) ViewHelpers.showView(listDefault)

            // searchDone is set before loadMore, so later calls of loadNextPage go straight to
            // loadMore.
            searchDone  = true
            loadedCount = bookResults.size

            currentDialog?.cancel()

            if (!cachedBooks.isNullOrEmpty()) refreshResults()
            // Shows the adapter's loading row before loadMore starts fetching.
            if (resultsAdapter!!.isLoading.not()) resultsAdapter?.notifyLoading()
            loadMore()
        }
    }

    /**
     * Páginas siguientes: obtiene los resultados pendientes y los procesa por páginas.
     */
    private suspend fun loadMore() {

        // The full result list is fetched once per query; later calls reuse it, and only page
        // changes.
        if(pageResults == null){
            pageResults = bookViewModel.searchOpenLibraryApi(query!!, searchBy)
            totalCount = pageResults?.size ?:  0
        }

        // An empty or missing list ends the search: hasMore turns false through loadingState, the
        // loading row goes away, the empty state is updated and fetching is cleared.
        if (pageResults.isNullOrEmpty()) {
            showError(bookViewModel.errorMessage())
            bookViewModel.loadingState.value = false

            try {
                resultsAdapter?.hideLoading()
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }

            updateEmptyState()
            fetching=false
            return
        }

        if (!resultsAdapter!!.isLoading) resultsAdapter?.notifyLoading()
        // startSearch gets the shared bookResults and the current page; each ready book is
        // appended and the adapter refreshed, and errors go to handleSearchError.
        bookViewModel.startSearch(
            results         = bookResults,
            searchBy        = searchBy,
            pageResults    = pageResults!!,
            page            = this.page,
            saveToFirestore = true,
            onBookReady     = { bookRes ->
                addBookResult(bookRes)
                refreshResults()
            },
            onError         = { error -> handleSearchError(error) }
        )
    }

    private fun addBookResult(bookRes: BookFlowResult) {
        // Both fields of the result must be non-null, or !! throws.
        val book = bookRes.book!!
        val reviewsStats = bookRes.reviewCounters!!

        // The review counters are keyed by publicationId so openBook can find them later. A second
        // book with the same publicationId replaces the earlier entry.
        reviewCounters[book.publicationId] = reviewsStats
        bookResults.add(book)
    }

    private fun handleSearchError(error: Throwable?) {
        // A missing error or message becomes the text "null"; for example, with page 2 any message
        // other than the connection error moves to page 3.
        val message = error?.message ?: "null"
        if (resultsAdapter!!.isLoading)
            resultsAdapter?.hideLoading()
        // Con este error se reintenta la misma página
        if (message != getString(StringResources.connectionError)) page++
        showError(message)
        updateEmptyState()
        fetching = false
    }

    private fun showError(error: String) {
        lifecycleScope.launch {
            // Only messages containing the network-error text do anything; noInternet is true when
            // FirestoreRefs.hasServerTime returns false.
            if (error.contains(getString(StringResources.networkErrorMessage))) {
                val helper = primaryHelper
                val hasServer = FirestoreRefs.hasServerTime()
                helper.showNetworkError(noInternet = !hasServer)
            }
        }
    }

    // ─── Click en libro ──────────────────────────────────────────────────────

    private fun openBook(book: Book) {
        // Saves the opened book's title or author, depending on the mode, as a suggestion before
        // leaving.
        searchSuggestion(if(searchBy == "Título") book.title.trim() else book.author.trim())
        if (resultsAdapter!!.isLoading)
            resultsAdapter?.hideLoading()
        // The cast throws if the book has no entry, so every clickable book must have gone through
        // addBookResult.
        val rc = reviewCounters[book.publicationId] as BookRatingStats

        val view = searchView!!
        tertiaryHelper.hideKeyboard(view)
        view.clearFocus()

        // The book and its stats go to BookInfoActivity as JSON strings from BundleSerializer
        // under two bundle keys.
        startActivityWithProgress(
            BookInfoActivity::class.java,
            bundleOf(
                "B_D_C_J_KEY" to BundleSerializer.toJsonString(book),
                "REV_COUNT_IT_KEY" to BundleSerializer.toJsonString(rc)
            ),
            "ZOOM"
        )
    }

    // ─── Dialogs ─────────────────────────────────────────────────────────────

    private fun showSearchByDialog(view: View) {
        OptionPicker(
            context         = this,
            title           = getString(StringResources.searchByLabel),
            optionsArray    = arrayOf("Título", "Autor"),
            initialOption   = searchBy
        ).show { which ->
            hideSuggestions()
            // searchBy lives in the companion object, so the choice is shared by all instances and
            // survives recreating the activity until closeScreen sets it back to "Título".
            searchBy  = which.toString()
            // The state is reset along with the results, so the next submit starts with runSearch
            // in the new mode.
            resetSearchState()
            resetResults(updateRecycler = true)

            lifecycleScope.launch {
                // Loads the list for the new mode and, if the adapter exists, swaps it in and
                // reapplies the filter for the current query.
                loadSuggestions()
                suggestionsAdapter?.let {
                    it.updateSuggestions(suggestions)
                    applyFilter()
                }
            }
            searchView?.queryHint = "${getString(StringResources.searchByLabel)} $searchBy"
        }
    }

    // ─── Empty state ─────────────────────────────────────────────────────────

    fun updateEmptyState() {
        with(binding.emptyStateMessage) {
            // With no results, the query without slashes is passed to bookViewModel.removeBook and
            // a no-results message naming the mode is shown; query must be set by then.
            if (bookResults.isNotEmpty()) {
                ViewHelpers.hideView(this)
            } else {
                lifecycleScope.launch {
                    bookViewModel.removeBook(query!!.replace("/", ""))
                }
                ViewHelpers.showView(this)
                text = "${getString(StringResources.noResultsLabel)} ${searchBy}"
            }
        }
        // The loading dialog is cancelled in both cases.
        currentDialog?.cancel()
    }

    // ─── Ciclo de vida ───────────────────────────────────────────────────────

    override fun closeScreen() {
        if(resultsAdapter!!.isLoading)
            resultsAdapter!!.hideLoading()
        searchBy = "Título"
        super.closeScreen()
    }

    override fun onDestroy() {
        // Passes false, so only the view model search is cancelled and the adapter and list are
        // left untouched.
        resetResults(updateRecycler = false)
        super.onDestroy()
    }

}
