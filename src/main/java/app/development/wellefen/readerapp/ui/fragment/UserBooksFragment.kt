/*
 * Shows the user's books grouped by reading status as a list of cover groups, with a shimmer while
 * loading and an empty text otherwise. onCreateView inflates the binding, and onViewCreated starts
 * loadBooks. loadBooks fetches the groups through the bookshelf view model's loadUserBooks, then
 * either builds the adapter and list or falls back to showEmptyState. onResume reloads only when
 * the shared REFRE_US_BOO_FRAG_KEY flag is true. A second coroutine, loadJob, watches the index
 * activity's loadingState to add a bottom margin once, and is cancelled with the view.
 */
package app.development.wellefen.readerapp.ui.fragment

import app.ui.binding.FeedBinding
import app.development.wellefen.galbevo.utils.IndexActivity
import delegates.viewBinding
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.ui.helpers.isOnline
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui.base.BaseFragment
import app.books.items.CoversAdapter
import app.books.items.CoversGroupItem

class UserBooksFragment : BaseFragment() {

    private var binding: FeedBinding by viewBinding()
    private var books: ArrayList<CoversGroupItem>? = null
    private var adapter: CoversAdapter? = null

    private fun hideShimmer() {
        val s = binding.shimmer
        s.stopShimmer()
        ViewHelpers.hideView(s)
    }

    /**
     * Runs in the view lifecycle scope, so the coroutine ends with the view; the shimmer keeps
     * running until one of the outcomes below hides it.
     */
    private fun loadBooks() {
        try {
            viewLifecycleOwner.lifecycleScope.launch {
                binding.shimmer.startShimmer()
                fetchBooks()
                // fetchBooks suspends, so the fragment may be detached by now, and requireActivity
                // would then throw; nothing is touched in that case.
                if (isAdded) {
                    // Offline, the empty state shows even if loadUserBooks returned groups.
                    if (requireActivity().isOnline()) {
                        // books is null when loadUserBooks caught a failure, and both null and
                        // empty lead to the empty state; createAdapter's non-null assertion relies
                        // on this check.
                        if (!books.isNullOrEmpty()) {
                            createAdapter()
                            setupRecyclerView()
                            ViewHelpers.showView(binding.list)
                            ViewHelpers.hideView(binding.emptyText)
                            hideShimmer()
                        } else {
                            showEmptyState()
                        }
                    } else {
                        showEmptyState()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    open fun showEmptyState() {
        try {
            ViewHelpers.hideView(binding.list)
            ViewHelpers.showView(binding.emptyText)
            hideShimmer()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // A missing or non-Boolean value throws here; it is logged and no reload happens.
            val needRefresh = quaternaryHelper.read("REFRE_US_BOO_FRAG_KEY")!! as Boolean
            if (needRefresh) {
                loadBooks()
                // The flag is cleared after the reload starts, so the next onResume does not reload
                // again until the flag is set once more.
                quaternaryHelper.write("REFRE_US_BOO_FRAG_KEY", false)
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    open suspend fun fetchBooks() {
        val repository = ViewModelHostActivity.getBookshelfViewModel(requireActivity())
        books = repository.loadUserBooks()
    }

    private var loadJob: kotlinx.coroutines.Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadBooks()
        super.onViewCreated(view, savedInstanceState)
        val indexActivity = IndexActivity.instance
        // On the first true value, lift the list above a visible bottom bar and stop listening.
        loadJob = indexActivity
            ?.loadingState
            ?.onEach { isGuest ->
                try {
                    // False values are ignored and listening goes on.
                    if (!isGuest) return@onEach

                    val listView = binding.list
                    val bottomNav = IndexActivity.banner
                    if (ViewHelpers.isViewVisible(bottomNav)) {
                        // The cast requires the list's parent to be a LinearLayout; otherwise the
                        // exception is logged and the listener stays active.
                        val params = listView.layoutParams as LinearLayout.LayoutParams
                        // LayoutParams margins are in pixels, so 135 is not scaled by screen
                        // density.
                        params.bottomMargin = 135
                        listView.layoutParams = params
                    }
                    loadJob?.cancel()
                } catch (e: Exception) {
                    Log.e("ERROR APP", e.toString())
                    Exception(e)
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    open fun setupRecyclerView() {
        with(binding.list) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // Qualified because inside with(binding.list) a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@UserBooksFragment.adapter
        }
    }

    /**
     * Must run before setupRecyclerView, which hands this adapter to the list.
     */
    open fun createAdapter() {
        adapter = CoversAdapter(
            requireContext(),
            books!!,
            secondaryHelper,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must exist before onViewCreated, because loadBooks starts the shimmer
        // through it.
        binding = FeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }
}
