/*
 * Shows a paged list of people linked to a book, a quote or a review, picking the list kind from
 * the LIST_TYPE_KEY extra. onCreate builds the adapter and RecyclerView first. readIntentExtras
 * then parses the extras in a coroutine and sets loadingState to true. observeLoading reacts by
 * binding the header or footer and calling loadData, which hands off to one of three loaders. Each
 * loader appends pages to items, stores the lastDoc cursor, refreshes the adapter and clears
 * loaded, so the scroll listener can ask for the next page. The companion fields are written
 * during setup and read by the header binding and the scroll listener.
 */
package app.development.wellefen.utilsapp.activity

import app.follow.FollowAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.utils.IndexActivity
import app.ui.base.BaseActivity
import app.book.Book
import com.google.firebase.firestore.DocumentSnapshot
import app.ui.binding.ShimmerPageBinding
import app.ui.helpers.startActivityWithFlags
import app.reader.FollowItem
import app.review.ui.BookInfoViewHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.books.items.QuotesAdapter
import model.ItemQuote
import resources.R
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.auth.FollowRepository

class AlsoAddedListActivity : BaseActivity() {

    companion object {
        /**
         * Total expected entries, from the ALS_ADD_CO_KEY extra. The scroll listener only pages
         * while the last visible position is below it, so the default 0 stops paging by scroll.
         */
        var addCount = 0
        lateinit var bookshelfBook: BookshelfRepository
        lateinit var coverUrl: String
        lateinit var author: String
        lateinit var followViewModel: FollowRepository
    }

    private lateinit var binding: ShimmerPageBinding
    private var adapter: FollowAdapter? = null
    private var items: ArrayList<FollowItem>? = null
    /**
     * Pagination cursor handed to every loader; null means the first page is being requested.
     */
    private var lastDoc: DocumentSnapshot? = null
    /**
     * Re-entry guard: loadData returns early while this is true. Loaders set it back to false when
     * a page finishes, or keep it true from the flow's own flag.
     */
    private var loaded = false

    // Config
    private lateinit var listType: String
    private lateinit var publicationId: String
    private lateinit var title: String
    private var selectedQuote: ItemQuote? = null
    private var rating = 0f
    private var reviewId = ""
    private var quoteId: String? = null
    private var ownerQuoteId: String? = null
    private var senderId = ""
    private var book: Book? = null
    /**
     * Used only by fetchQuoteLikers.
     */
    private val repository by lazy { ViewModelHostActivity.getReaderViewModel(this) }
    /**
     * StateFlow drops repeated equal values, so the collector reacts to the first switch to true
     * and not to later assignments of true.
     */
    private val loadingState = MutableStateFlow(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShimmerPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.toolbarPanel.root)

        showShimmer()

        // Falls back to a freshly obtained view model when no shared repository instance is set.
        bookshelfBook = IndexActivity.bookshelfRepository
            ?: ViewModelHostActivity.getBookshelfViewModel(this)
        followViewModel = BookInfoActivity.readersRepository ?: FollowRepository()

        // The list is ready before the first page can arrive, which may be at once.
        createAdapter()
        setupRecyclerView()
        readIntentExtras()
        observeLoading()
        setupClickListeners()
        createBackCallback()
    }

    /**
     * Runs in a coroutine because the quote branch with a sender suspends in fetchQuoteLikers
     * before loading may start.
     */
    fun readIntentExtras() {
        lifecycleScope.launch {
            intent?.let { intent ->
                listType = intent.getStringExtra("LIST_TYPE_KEY").toString()
                val json = intent.getStringExtra("B_D_C_J_KEY") ?: "null"
                if (json != "null") {
                    book = BundleSerializer.gson.fromJson(json, Book::class.java)
                }

                // publicationId is lateinit and is only assigned here or in fetchQuoteLikers.
                // Reading it without a book, as in bindBookHeader, throws.
                book?.let {
                    publicationId = it.publicationId
                }

                addCount = intent.getIntExtra("ALS_ADD_CO_KEY", 0)

                setTitleText(
                    if (listType == "ALS_AD_LI_TYPE") "También agregaron"
                    else "Personas que reaccionarón"
                )

                when (listType) {
                    "ALS_AD_LI_TYPE" -> {
                        // This list type needs the B_D_C_J_KEY book extra; without it, book!!
                        // throws.
                        coverUrl = book!!.coverUrl
                        title = book!!.title
                        author = book!!.author
                        rating = intent.getFloatExtra("rating", 0f)
                    }

                    "LIK_QU_TYPE" -> {
                        senderId = intent.getStringExtra("senderId") ?: "null"

                        // An empty or "null" sender means the quote arrives as JSON in the intent.
                        // Any other value means it is fetched by id.
                        if (senderId in listOf("", "null")) {
                            val quoteJson = intent.getStringExtra("QUO_IT_KEY") ?: "null"
                            if (quoteJson != "null") {
                                selectedQuote = BundleSerializer.gson.fromJson(quoteJson, ItemQuote::class.java)
                            }
                            book = selectedQuote!!.book

                        } else {
                            quoteId = intent.getStringExtra("quoteId").toString()
                            ownerQuoteId = intent.getStringExtra("idOwnerQuote").toString()
                            // On success this fills selectedQuote, the header fields and items
                            // with one liker. On failure it closes the screen and selectedQuote
                            // stays null.
                            fetchQuoteLikers(ownerQuoteId!!, senderId)
                            // Returning here skips setting loadingState, so nothing is loaded or
                            // bound for a quote that could not be fetched.
                            if (selectedQuote == null) return@launch
                        }
                    }
                    "LIK_REV_TYPE" -> {
                        reviewId = intent.getStringExtra("reviewId").toString()
                    }
                }
            }
            // Triggers observeLoading, which binds the header and starts the first load.
            loadingState.value = true
        }
    }

    private fun observeLoading() {
        lifecycleScope.launch {
            loadingState.collect { loading ->
                if (loading) {
                    updateHeaderVisibility()
                    loadData()
                }
            }
        }
    }

    /**
     * Quote lists show the footer card and hide the header. Book lists do the reverse, and review
     * lists hide both.
     */
    private fun updateHeaderVisibility() {
        when (listType) {
            "ALS_AD_LI_TYPE" -> {
                ViewHelpers.hideView(binding.footerPanel.root)
                bindBookHeader()
            }

            "LIK_QU_TYPE" -> {
                ViewHelpers.hideView(binding.headerPanel.root)
                bindQuoteCard()
            }

            else -> {
                ViewHelpers.hideView(binding.footerPanel.root)
                ViewHelpers.hideView(binding.headerPanel.root)
            }
        }
    }

    // Versión quote — card del quote
    private fun bindQuoteCard() {
        lifecycleScope.launch {
            binding.footerPanel.apply {
                ViewHelpers.hideView(summaryLayout)
                ViewHelpers.hideView(summaryBadge)
                ViewHelpers.hideView(summaryIcon)

                // Requires selectedQuote, set either from the intent JSON or by fetchQuoteLikers.
                val quote = selectedQuote!!
                summaryCaption.text = "\"${quote.quote}\""
                secondaryHelper.loadCover(quote.cover, summaryThumbnail)
                summaryTitle.text = quote.title
                summaryLabel.text = quote.author

                // A created time not later than the device clock is shown as a formatted date. A
                // later one is shown relative to the synced server time.
                summaryFooter.text = if (quote.created <= DateUtils.getCurrentMillis()) {
                    DateUtils.formatMillis(quote.created)
                } else {
                    DateUtils.formatTimeAgo(FirestoreRefs.syncServerTime(), quote.created)
                }
            }
        }
    }

    suspend fun loadData() {
        if (loaded) return
        loaded = true

        // A non-null cursor means this is a follow-up page, so the empty-state view shows the
        // loading-more image instead of the shimmer.
        if (lastDoc != null) {
            ViewHelpers.showView(binding.emptyState.root)
            secondaryHelper.loadResourceImage(R.drawable.loading_more, binding.emptyState.imageView)
        }

        when (listType) {
            "ALS_AD_LI_TYPE" -> loadAddedByList()
            "LIK_QU_TYPE" -> loadQuoteLikes()
            else -> loadReviewLikes()
        }
    }

    private fun bindBookHeader() {
        BookInfoViewHolder(
            binding.headerPanel,
            this,
            Book(
                publicationId = publicationId,
                title = title,
                author = author,
                coverUrl = coverUrl,
                categories = "",
                description = "",
            ),
            secondaryHelper,
            rating,
            0,
        ).show()
    }

    // delegan a FollowRepository
    private suspend fun loadQuoteLikes() {
        // The first callback receives a page of followers and the second the new cursor. Only the
        // second hides the loading views and re-opens paging.
        followViewModel.loadFollowers(
            selectedQuote!!.idOwnerQuote,
            selectedQuote!!.created.toString(),
            lastDoc,
            { page ->
                page?.toMutableList()?.let { list ->
                    if (items == null) items = arrayListOf()
                    // the sender is not listed among the people who reacted
                    if (senderId !in listOf("", "null")) {
                        // Only the first entry whose id equals the sender is removed from each
                        // page.
                        list.firstOrNull { follow -> senderId == follow.id }?.let { follow -> list.remove(follow) }
                    }
                    items!!.addAll(list)
                }
            },
            { doc ->
                if (lastDoc != null && lastDoc == doc) {
                    addCount
                    items?.size
                }
                // Stored so the next loadData call continues after this page.
                lastDoc = doc

                refreshAdapter()
                ViewHelpers.hideView(binding.emptyState.root)
                hideShimmer()
                loaded = false
            },
        )
    }

    private suspend fun loadReviewLikes() {
        // Same two-callback pattern as loadQuoteLikes, keyed by review and publication, with no
        // sender filtering.
        followViewModel.loadLikers(
            reviewId,
            publicationId,
            lastDoc,
            { page ->
                page?.let {
                    if (items == null) items = arrayListOf()
                    items!!.addAll(it)
                }
            },
            { doc ->
                lastDoc = doc
                refreshAdapter()
                ViewHelpers.hideView(binding.emptyState.root)
                hideShimmer()
                loaded = false
            },
        )
    }

    private suspend fun loadAddedByList() {
        lastDoc?.let {
            ViewHelpers.showView(binding.emptyState.root)
            secondaryHelper.loadResourceImage(R.drawable.loading_more, binding.emptyState.imageView)
        }

        // Each emission is a list: index 0 is the new loaded flag, and index 1 is either a
        // FollowItem or the DocumentSnapshot cursor. For example, [true, item] adds the item and
        // keeps paging blocked, while [false, doc] stores the cursor and ends the load. A null
        // emission also ends it.
        followViewModel.getAlsoAddedFlow(
            publicationId,
            lastDoc,
        ).collect { hitsPair ->
            if (hitsPair != null) {
                loaded = hitsPair[0] as Boolean
                val hit = hitsPair[1]
                if (hit is FollowItem) {
                    // se lo agrega al adapter solamente si no es docQuery
                    if (items == null) items = arrayListOf()
                    items!!.add(hit)
                    refreshAdapter()
                } else {
                    lastDoc = hit as DocumentSnapshot
                }
            } else {
                loaded = false
            }

            // Loading views stay up until an emission clears loaded.
            if (!loaded) {
                ViewHelpers.hideView(binding.emptyState.root)
                hideShimmer()
            }
        }
    }

    private suspend fun fetchQuoteLikers(ownerQuoteId: String, senderId: String) {
        try {
            // The result is read as [ItemQuote, FollowItem]. A null or empty result, or any
            // exception, shows a toast and closes through the base class, bypassing this class's
            // closeScreen override.
            val result: ArrayList<Any>? = repository.loadQuoteHighlights(
                ownerQuoteId,
                quoteId!!,
                senderId
            )

            if (result.isNullOrEmpty()) {
                ToastUtils.show(
                    this@AlsoAddedListActivity,
                    getString(R.string.aviso_erro_libro), "l"
                )
                super.closeScreen()
            } else {
                selectedQuote = result[0] as ItemQuote

                coverUrl = selectedQuote!!.cover
                title = selectedQuote!!.title
                author = selectedQuote!!.author
                // Throws if the fetched quote has no book; the catch below then closes the screen.
                book = selectedQuote!!.book!!
                publicationId = book!!.publicationId

                // Replaces any existing list, so the screen starts with just this one liker.
                items = arrayListOf()
                items!!.add(result[1] as FollowItem)
            }
        } catch (e: Exception) {
            FirestoreRefs().logError("Likes Quote", e)
            ToastUtils.show(
                this@AlsoAddedListActivity,
                getString(R.string.aviso_erro_libro), "l"
            )
            super.closeScreen()
        }
    }

    // ── ADAPTER & RECYCLERVIEW ─────────────────────────

    fun createAdapter() {
        // items is still null here. Entries reach the adapter later through setItems in
        // refreshAdapter.
        adapter = FollowAdapter(this@AlsoAddedListActivity, !FirestoreRefs.isAnonymousUser(), items, followViewModel, lifecycleScope)
    }

    fun refreshAdapter() {
        // Passes the same list instance each time, which the loaders keep appending to.
        adapter!!.setItems(items)
    }

    fun setupRecyclerView() {
        binding.listView.apply {
            setHasFixedSize(true)

            val layout = LinearLayoutManager(this@AlsoAddedListActivity)
            layoutManager = layout

            addItemDecoration(
                DividerItemDecoration(
                    this@AlsoAddedListActivity,
                    DividerItemDecoration.VERTICAL
                )
            )

            // Qualified because inside apply, adapter would refer to the RecyclerView's own
            // property.
            adapter = this@AlsoAddedListActivity.adapter

            addScrollListener(layout)
        }
    }

    /**
     * Shimmer and list are shown alternately; the loaders call hideShimmer once their first
     * results arrive.
     */
    private fun showShimmer() {
        ViewHelpers.showView(binding.shimmerLayout)
        binding.shimmerLayout.startShimmer()
        ViewHelpers.hideView(binding.listView)
    }

    private fun hideShimmer() {
        binding.shimmerLayout.stopShimmer()
        ViewHelpers.hideView(binding.shimmerLayout)
        ViewHelpers.showView(binding.listView)
    }

    // ── CLICK LISTENERS ────────────────────────────────

    fun setupClickListeners() {
        with(binding) {
            // The summary card is only visible for quote lists, which are the lists that set book
            // and selectedQuote.
            footerPanel.summaryContainer.setOnClickListener { openBookInfo(it) }
        }
    }

    private fun openBookInfo(v: View) {
        // Both book and selectedQuote must be set, or this throws.
        QuotesAdapter.openBook(
            this,
            book!!,
            selectedQuote!!.fromBookByReader
        )
    }

    override fun closeScreen() {
        // With no IndexActivity instance, this starts it and finishes the current screen instead
        // of just closing.
        if (IndexActivity.instance == null) {
            startActivityWithFlags(
                IndexActivity::class.java,
                finishCurrentActivity = true
            )
        } else {
            super.closeScreen()
        }
    }

    // ── SCROLL ─────────────────────────────────────────

    fun addScrollListener(layoutManager: LinearLayoutManager) {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // next page once the bottom is reached and not everything is shown yet
                if (!recyclerView.canScrollVertically(1)) {
                    if (layoutManager.findLastVisibleItemPosition() < addCount) {
                        lifecycleScope.launch {
                            loadData()
                        }
                    }
                }
            }
        })
    }
}
