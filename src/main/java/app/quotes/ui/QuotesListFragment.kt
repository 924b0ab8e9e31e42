/*
 * Shows a user's quotes in a paged list with a shimmer placeholder that runs until the first page
 * is set up. onViewCreated stores the bookshelf repository and the view model in the companion
 * object and reads the arguments. A zero counter shows the empty message with no request;
 * otherwise a coroutine fetches the server time, builds the adapter and the RecyclerView, loads
 * the first page and hides the shimmer. Each loadQuotes call passes the last returned document to
 * syncDocument as a cursor. Its callbacks add the results to quotes and push them to the adapter,
 * and reaching the list's bottom starts the next page.
 */
package app.quotes.ui

import app.books.items.QuotesAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.utils.IndexActivity
import model.ItemQuote
import app.ui.base.BaseFragment
import com.google.firebase.firestore.DocumentSnapshot
import app.ui.binding.ShimmerListBinding3
import delegates.viewBinding
import app.ui2.DialogHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.launch
import app.ui.helpers.isOnline
import app.resources.DrawableIds
import app.wellefen.content.HighlightViewModel

class QuotesListFragment(
) : BaseFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated and later, so it must not be used before
     * the view is inflated.
     */
    private var binding: ShimmerListBinding3 by viewBinding(this)

    /**
     * Still null when setupAdapter runs, since the first load finishes later; the first
     * onCompleteLoading creates the list and updateAdapter then hands it over.
     */
    private var quotes: ArrayList<ItemQuote>? = null
    private var adapter: QuotesAdapter? = null
    /**
     * Set before syncDocument and cleared only in onCompleteSaving, so scroll events while a
     * request is pending start no second request.
     */
    private var loading = false
    private var hasMore: Boolean = true
    /**
     * Holds the server time from syncServerTime, which the adapter receives as ownerId.
     */
    private var lastQuoteId = 0L
    /**
     * Cursor for paging: null means the first page, and after each page it holds the document
     * returned by onCompleteSaving.
     */
    private var userDocument: DocumentSnapshot? = null
    /**
     * Total count from the arguments. Zero shows the empty state, the scroll listener stops once
     * itemCount reaches it, and the adapter callback can overwrite it.
     */
    private var counter = 0

    /**
     * Set only by readArguments, so the fragment needs arguments before showEmptyState or
     * loadQuotes reads it.
     */
    private lateinit var userId:String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stored in the companion object, so every instance shares the last value; the
        // IndexActivity repository wins when it is not null.
        cachedBookshelf =
            IndexActivity.bookshelfRepository
                ?: ViewModelHostActivity
                    .getBookshelfViewModel(
                        requireActivity(),
                    )
        quotesViewModel =
            ViewModelHostActivity
                .getReaderViewModel(
                    requireActivity()
                )

        // Must run before the counter check below, which reads the counter it sets.
        readArguments()
        super.onViewCreated(view, savedInstanceState)
        binding.shimmerLayout.startShimmer()
        if (counter == 0) {
            showEmptyState()
        } else {
            viewLifecycleOwner.lifecycleScope.launch{
                // Awaited before setupAdapter because the adapter receives this value as ownerId.
                lastQuoteId = FirestoreRefs.syncServerTime()
                // The adapter is created before loadQuotes because onCompleteSaving calls
                // updateAdapter, which dereferences it with !!.
                setupAdapter()
                setupRecyclerView()
                loadQuotes()
                hideShimmer()
            }
        }
    }

    private fun readArguments() {
        arguments?.let { args ->
            counter = args.getInt("CURRENT_COUNTER_KEY", 0)
            userName = args.getString("name").toString()
            userId = args.getString("ID").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShimmerListBinding3.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideShimmer() {
        binding.shimmerLayout.stopShimmer()
        ViewHelpers.hideView(binding.shimmerLayout)
    }

    fun showEmptyState() {
        val viewBinding = binding
        ViewHelpers.hideView(viewBinding.listView)
        ViewHelpers.showView(viewBinding.headerText)
        // Picks the verb form for the owner or for a visitor, giving "Aún no has agregado citas."
        // on one's own profile.
        val has = if (userId == FirestoreRefs.getCurrentUserId()) "has" else "ha"
        viewBinding.headerText.text = "Aún no $has agregado citas."
        hideShimmer()
    }

    suspend fun loadQuotes() {
        // When offline it returns before setting loading, so a later scroll can try again.
        if (!requireContext().isOnline()){
            DialogHelper.showNoNetworkDialog(requireContext())
            return
        }
        if (loading ) return

        loading = true

        // Only later pages, which have a cursor, show the sync image as a loading indicator;
        // onCompleteSaving hides it.
        if (userDocument != null) {
            // Show loading indicator if needed
            val emptyState = binding.emptyState.root
            ViewHelpers.showView(emptyState)

            secondaryHelper.loadBitmapResource(binding.emptyState.imageView, DrawableIds.sync_outline_e)
        }

        // onCompleteLoading adds the returned items, skipping null or empty results, and
        // onCompleteSaving stores the next cursor, clears loading and refreshes the adapter.
        quotesViewModel
            .syncDocument(
                    userId = userId,
                    document = userDocument,
                    onCompleteLoading = {
                        if (quotes == null) quotes = ArrayList()
                        if (!it.isNullOrEmpty()) quotes!!.addAll(it)
                    },
                    onCompleteSaving = { document ->
                        userDocument = document
                        loading = false
                        updateAdapter()
                        // Hide loading indicator if needed
                        ViewHelpers.hideView(binding.emptyState.root)
                    }
            )
    }

    fun setupRecyclerView() {
        // Get RecyclerView from binding
        binding.listView.apply {
            // Optimizations
            setHasFixedSize(true)
            // Setup layout manager
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager

            // Set adapter
            this.adapter = this@QuotesListFragment.adapter
            // Setup scroll listener for pagination
            setupScrollListener(layoutManager)
        }
    }

    /**
     * The trailing lambda lets the adapter overwrite counter, which changes where the scroll
     * listener stops paging.
     */
    fun setupAdapter() {
        // Initialize adapter
        adapter = QuotesAdapter(
            quotes = quotes,
            context = requireContext(),
            isOwnProfile = userId == FirestoreRefs.getCurrentUserId(),
            alsoAddedCount = counter,
            ownerId = lastQuoteId,
            quotesViewModel = quotesViewModel,

            coroutineScope = viewLifecycleOwner.lifecycleScope
        ){counter = it}
    }

    fun updateAdapter() {
        adapter!!.setQuotes(quotes)
    }

    fun setupScrollListener(layoutManager: LinearLayoutManager) {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // canScrollVertically(1) is false at the bottom of the list. For example, with counter
            // 25 and 20 items shown another page loads, and at 25 items none does.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Check if we need to load more items
                if (!recyclerView.canScrollVertically(1) &&
                    hasMore &&
                    layoutManager.itemCount < counter
                ) {
                    // Launched in the view's lifecycle scope, so a pending load is cancelled when
                    // the view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch { loadQuotes() }
                }
            }
        })
    }

    /**
     * Static state shared by all instances, set in onViewCreated and readArguments before any
     * reader needs it.
     */
    companion object {
        lateinit var quotesViewModel: HighlightViewModel
        lateinit var userName: String
        lateinit var cachedBookshelf: BookshelfRepository
    }
}
