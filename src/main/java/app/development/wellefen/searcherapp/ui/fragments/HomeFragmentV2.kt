/*
 * Shows four horizontal book shelves (adventure, fiction, drama and self-help) plus a bar of genre
 * buttons, and opens a genre list or a book detail screen on tap. Each shelf's books come from a
 * list held on IndexActivity, then from a JSON cache in string preferences, then from the view
 * model, and the result is written back to both stores. An "END" placeholder is appended to every
 * loaded shelf; tapping it opens the full genre list. The genre labels must be read by
 * refreshGenreLabels before loadShelves runs, because the loaders compare genres against them.
 */
package app.development.wellefen.searcherapp.ui.fragments

import app.books.items.BookAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.searcherapp.ui.activity.CategoriesListActivity
import app.ui.base.BaseFragment
import app.ui.binding.MainScreenBinding
import delegates.viewBinding
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.putStringPref
import app.ui.helpers.startActivityWithProgress
import app.ui2.BundleSerializer
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.book.Book
import app.resources.ColorResources
import app.resources.StringResources

/**
 * Serves as its own swipe-refresh listener, though setupListeners also installs a lambda on the
 * same layout.
 */
class HomeFragmentV2 : BaseFragment(), SwipeRefreshLayout.OnRefreshListener{
    /**
     * Assigned in onCreateView and read by every view-touching method afterwards.
     */
    private var binding: MainScreenBinding by viewBinding()
    /**
     * Taken from the host activity on first use, so it needs the fragment to be attached at that
     * point.
     */
    private val viewModel by lazy { ViewModelHostActivity.getArgsViewModel(requireActivity()) }
    private var adventureAdapter : BookAdapter?=null
    private var fictionAdapter : BookAdapter?=null
    private var dramaAdapter: BookAdapter?=null
    private var selfHelpAdapter: BookAdapter?=null
    /**
     * Passed unchanged to each of the four BookAdapter instances.
     */
    private var layoutMode = BookAdapter.templateStandard
    /**
     * These four labels come from string resources and are used both as panel titles and as genre
     * keys, so they must be set before any shelf is loaded.
     */
    private lateinit var adventure : String
    private lateinit var fiction : String
    private lateinit var selfHelp : String
    private lateinit var drama : String
    /**
     * Local references to the shared IndexActivity lists; once a shelf has loaded, they include
     * the trailing END item.
     */
    private var adventureBooks : ArrayList<Book>? = null
    private var fictionBooks : ArrayList<Book>? = null
    private var selfHelpBooks : ArrayList<Book>? = null
    private var dramaBooks : ArrayList<Book>? = null

    override fun onViewCreated(view:View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.setColorSchemeColors(ViewHelpers.resolveColor(requireContext(), ColorResources.refreshIndicator))
        refreshGenreLabels()
        // Collects the activity's loading flow in the view's lifecycle, if the activity instance
        // exists. refreshJob is this same collector, so the first true emission adjusts the margin
        // and then cancels further collection.
        val job = IndexActivity.instance?.loadingState?.onEach { visible ->
            if(visible){
                updateBannerMargin()
                refreshJob?.cancel()
            }
        }?.launchIn(viewLifecycleOwner.lifecycleScope)
        refreshJob = job

        // Load data
        viewLifecycleOwner.lifecycleScope.launch { loadShelves() }

        // Listeners
        setupListeners()
    }
    fun setupListeners(){
        // The callback runs refreshGenreLabels itself and then again inside onRefresh. It clears
        // the spinner at once, so the shimmers are the only loading cue.
        binding.refreshLayout.setOnRefreshListener{
            refreshGenreLabels()
            onRefresh()
            binding.refreshLayout.isRefreshing = false
        }
        // Reloads after an offline message, without touching the refresh spinner.
        binding.footerBar.retryButton.setOnClickListener {
            refreshGenreLabels()
            onRefresh()
        }
        binding.topBar.run {
            // Each top-bar button opens the list for the genre string it stands for; no book is
            // passed.
            button10.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton10), null) }
            button3.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton3), null) }
            button7.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton7), null) }
            button1.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton1), null) }
            button11.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton11), null) }
            button4.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton4), null) }
            button8.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton8), null) }
            button5.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton5), null) }
            button2.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton2), null) }
            button6.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton6), null) }
            button9.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton9), null) }
            button12.setOnClickListener { openGenreOrBook(getString(StringResources.genreButton12), null) }
        }
    }

    // --- Data & Load ---
    private suspend fun loadShelves(){
        // Dismisses any shared dialog first, even when the device turns out to be offline.
        BaseFragment.sharedDialog?.cancel()
        // When offline, nothing is loaded; refreshGenreLabels has already swapped the content for
        // the offline footer.
        if(!requireContext().isOnline()) return
        // Lists held on IndexActivity are reused, so a recreated fragment rebuilds shelves without
        // reading the cache or the view model.
        adventureBooks = IndexActivity.bookList as ArrayList<Book>?
        fictionBooks = IndexActivity.shelfList as ArrayList<Book>?
        dramaBooks = IndexActivity.readerList as ArrayList<Book>?
        selfHelpBooks = IndexActivity.sessionList as ArrayList<Book>?
        if(adventureBooks == null) loadGenreBooks(adventure) else setupAdventureShelf()
        if(fictionBooks == null) loadGenreBooks(fiction) else setupFictionShelf()
        if(dramaBooks == null) loadGenreBooks(drama) else setupDramaShelf()
        if(selfHelpBooks == null) loadGenreBooks(selfHelp) else setupSelfHelpShelf()
    }
    private suspend fun loadGenreBooks(genre: String) {
        // Each genre has its own cache key, made by appending the label text to a fixed prefix.
        val books = "HO_BO_LI_KEY$genre"
        // A missing preference reads as an empty string, which is treated as no cache.
        var storedBooks: ArrayList<Book>? = requireContext().getStringPref(books, "")
            .takeIf { it.isNotEmpty() }
            ?.let { BundleSerializer.parseList(it, Book::class.java) as ArrayList<Book> }
        if (storedBooks == null) {
            // Non-empty results are stored in storedBooks and saved as JSON under the same key, so
            // the next load reads them from preferences. A null or empty result leaves storedBooks
            // null and leads to the title-hiding branch below.
            viewModel.loadBooksDelayed(genre, 1L) { fetched ->
                if (!fetched.isNullOrEmpty()) {
                    storedBooks = fetched as ArrayList<Book>
                    requireContext().putStringPref(books, BundleSerializer.listToJson(storedBooks!!))
                }
            }
        }
        if (!storedBooks.isNullOrEmpty()) {
            // The copy receives the END item and then becomes both the fragment's list and the
            // shared IndexActivity list.
            var tempBooks : ArrayList<Book> = storedBooks!!.toMutableList() as ArrayList<Book>
            when (genre) {
                adventure -> {
                    // The placeholder carries the genre label in categories, which openGenreOrBook
                    // uses to open that genre. For example, 10 fetched books give an 11-item shelf
                    // whose last item is END.
                    val placeholderBook = Book(
                        publicationId = "",
                        title = "END",
                        categories = adventure
                    )
                    adventureBooks = tempBooks
                    adventureBooks!!.add(placeholderBook)
                    // Publishing the list lets later loadShelves calls, including refreshes, skip
                    // loading for this genre.
                    IndexActivity.bookList = adventureBooks as ArrayList<Any>?
                    setupAdventureShelf()
                }
                selfHelp -> {
                    val placeholderBook = Book(
                        publicationId = "",
                        title = "END",
                        categories = selfHelp
                    )
                    selfHelpBooks = tempBooks
                    selfHelpBooks!!.add(placeholderBook)
                    IndexActivity.sessionList = selfHelpBooks as ArrayList<Any>?
                    setupSelfHelpShelf()
                }
                fiction -> {
                    val placeholderBook = Book(
                        publicationId = "",
                        title = "END",
                        categories = fiction
                    )
                    fictionBooks = tempBooks
                    fictionBooks!!.add(placeholderBook)
                    IndexActivity.shelfList = fictionBooks as ArrayList<Any>?
                    setupFictionShelf()
                }
                drama -> {
                    val placeholderBook = Book(
                        publicationId = "",
                        title = "END",
                        categories = drama
                    )
                    dramaBooks = tempBooks
                    dramaBooks!!.add(placeholderBook)
                    IndexActivity.readerList = dramaBooks as ArrayList<Any>?
                    setupDramaShelf()
                }
            }
        } else {
            // When there is nothing to show, only the panel's title is hidden; its list and
            // shimmer are left as they were.
            when (genre) {
                adventure -> {
                    ViewHelpers.hide(binding.leftPanel.title)
                }
                fiction -> {
                    ViewHelpers.hide(binding.centerPanel.title)
                }
                drama ->{
                    ViewHelpers.hide(binding.rightPanel.title)
                }
                selfHelp -> {
                    ViewHelpers.hide(binding.bottomPanel.title)
                }
            }
        }
    }

    // --- Shelf Setups ---
    private fun setupAdventureShelf() = with(binding.leftPanel) {
        // Swaps the shimmer for the list. A new adapter is built each time the shelf is set up.
        ViewHelpers.show(list); ViewHelpers.hide(shimmer)
        // The adapter's click callback passes the tapped item to openGenreOrBook as the book
        // argument.
        adventureAdapter = BookAdapter(adventureBooks!!, requireContext(), layoutMode,
            onClickBook = { genres -> openGenreOrBook(null, genres) })
        list.setHasFixedSize(true)
        // Shelves scroll horizontally in normal (not reversed) order.
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adventureAdapter
    }
    private fun setupSelfHelpShelf() = with(binding.bottomPanel) {
        ViewHelpers.show(list); ViewHelpers.hide(shimmer)
        selfHelpAdapter = BookAdapter(selfHelpBooks!!, requireContext(), layoutMode,
            onClickBook = { genres -> openGenreOrBook(null, genres) })

        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = selfHelpAdapter
    }
    private fun setupDramaShelf() = with(binding.rightPanel) {
        ViewHelpers.show(list); ViewHelpers.hide(shimmer)
        dramaAdapter = BookAdapter(dramaBooks!!, requireContext(), layoutMode,
            onClickBook = { book -> openGenreOrBook (null, book) })

        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = dramaAdapter
    }
    private fun setupFictionShelf() = with(binding.centerPanel) {
        ViewHelpers.show(list); ViewHelpers.hide(shimmer)
        fictionAdapter = BookAdapter(fictionBooks!!, requireContext(), layoutMode,
            onClickBook = { genres -> openGenreOrBook(null, genres) })

        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = fictionAdapter
    }

    // --- Utilities ---
    private fun updateBannerMargin() {
        // The cast requires the top bar's root to sit inside a LinearLayout.
        with(binding.topBar.root) {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                // The bottom margin is 130 pixels while the activity's banner is visible and 30
                // otherwise.
                bottomMargin = if(ViewHelpers.isViewVisible(IndexActivity.banner)) 130 else 30
            }
        }
    }
    private fun refreshGenreLabels() {
        // The labels are re-read from resources on every call.
        adventure = getString(StringResources.adventure)
        fiction = getString(StringResources.fiction)
        drama = getString(StringResources.drama)
        selfHelp = getString(StringResources.selfHelp)

        // When offline, the content is replaced by the footer with its retry button. When online,
        // the titles are set and the content is shown again.
        if(!requireContext().isOnline()) {
            ViewHelpers.show(binding.footerBar.root)
            binding.footerBar.messageTV.text = getString(StringResources.noInternetMessage)
            ViewHelpers.hide(binding.contentLayout)
        }else{
            binding.leftPanel.title.text = adventure
            binding.centerPanel.title.text = fiction
            binding.bottomPanel.title.text = selfHelp
            binding.rightPanel.title.text = drama
            ViewHelpers.show(binding.contentLayout)
            ViewHelpers.hide(binding.footerBar.root)
        }
    }
    /**
     * The two arguments are checked independently, so if both are non-null both screens are
     * started.
     */
    private fun openGenreOrBook(genre: String?, book: Book?) {
        if(genre != null){
            requireContext().startActivityWithProgress(CategoriesListActivity::class.java, bundleOf("genre" to genre), "FADE_UP")
        }
        if(book != null){
            val ctx = requireContext()
            // The trailing "END" item of a shelf opens the whole genre
            if(book.title == "END"){
                ctx.startActivityWithProgress(CategoriesListActivity::class.java, bundleOf("genre" to book.categories))
            }else{
                // The book travels to the detail screen as a JSON string.
                ctx.startActivityWithProgress(BookInfoActivity::class.java, bundleOf("B_D_C_J_KEY" to BundleSerializer.toJsonString(book)), "ZOOM")
            }
        }
    }
    /**
     * Together with showShimmers, this puts all four panels into their loading look until each
     * shelf setup reverses it.
     */
    private fun hideRecyclerViews() {
        with(binding){
            arrayOf(centerPanel.list, rightPanel.list, leftPanel.list, bottomPanel.list)
                .forEach { ViewHelpers.hide(it) }
        }
    }
    private fun showShimmers() {
        with(binding){
            arrayOf(rightPanel.shimmer, leftPanel.shimmer, centerPanel.shimmer, bottomPanel.shimmer)
                .forEach { ViewHelpers.show(it) }
        }
    }
    override fun onRefresh() {
        refreshGenreLabels()
        hideRecyclerViews()
        showShimmers()
        // IndexActivity's lists are not cleared here, so shelves that already have a held list are
        // rebuilt from it rather than fetched again.
        viewLifecycleOwner.lifecycleScope.launch { loadShelves() }
    }
    /**
     * Holds the loading-state collector started in onViewCreated.
     */
    private var refreshJob: Job? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root view itself.
        binding = MainScreenBinding.inflate(inflater,container,false)
        return binding.root
    }
}
