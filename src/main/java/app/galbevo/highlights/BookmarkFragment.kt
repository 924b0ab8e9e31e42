/*
 * Shows the publication's bookmarks in a vertical list backed by the activity-scoped view model.
 * onCreateView inflates the binding, then onViewCreated builds the adapter, attaches it and starts
 * observing, so the adapter exists before the first emission. Each emission drops bookmarks
 * flagged deleteOnDB, sorts the rest and hands them to the adapter, or shows the empty-state text.
 * Picking a row posts the bookmark's locator as a fragment result, and deleting one runs in the
 * view lifecycle's coroutine scope.
 */
package app.galbevo.highlights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ConstraintListBinding
import app.development.wellefen.galbevo.data.model.Bookmark
import app.development.wellefen.galbevo.reader.BaseReaderFragment
import app.development.wellefen.galbevo.reader.HighlightRepository
import app.ui.base.BaseFragment
import delegates.autoCleared
import app.ui2.ViewHelpers
import kotlinx.coroutines.launch
import outline.LocatorPickerResult

class BookmarkFragment : BaseFragment() {
    private var binding: ConstraintListBinding by autoCleared()


    /**
     * activityViewModels scopes the view model to the host activity, so the bookmarks, the
     * publication and the saved locator are shared with the activity's other fragments.
     */
    private val viewModel by activityViewModels<HighlightRepository>()

    private val publication by lazy {
        viewModel.publication
    }

    private lateinit var bookmarkAdapter: BookmarkAdapter

    private fun navigateToBookmark(bookmark: Bookmark) {
        // Remember where the reader currently is before jumping to the bookmark
        BaseReaderFragment.currentLocator?.let {
            viewModel.setCurrentLocator(it)
        }
        // The result is keyed by LocatorPickerResult.requestKey, and whichever listener is
        // registered for that key performs the jump.
        setFragmentResult(
            LocatorPickerResult.requestKey,
            LocatorPickerResult(bookmark.locator).toBundle()
        )
    }

    private fun observeBookmarks() {
        viewModel.bookmarks.observe(viewLifecycleOwner) { bookmarks ->
            val sorted = bookmarks
                .filter { b -> !b.deleteOnDB }
                .takeUnless { it.isEmpty() }?.let { b ->
                    b.sortedWith(
                        compareBy(
                            Bookmark::resourceIndex,
                            { b -> b.locator.locations.progression }
                        )
                    )
                }
            // sorted is null when the list is empty or every bookmark is flagged for deletion.
            // Otherwise rows are ordered by resourceIndex, then by progression within the
            // resource, so (1, 0.8) comes before (2, 0.1).
            if (sorted != null) {
                bookmarkAdapter.submitList(sorted)
            } else {
                // Nothing to show: swap the list for the empty-state text
                with(binding) {
                    ViewHelpers.showView(titleText)
                    ViewHelpers.hideView(listView)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first lambda deletes a bookmark, launched in the view lifecycle scope so it is
        // cancelled if the view is destroyed. requireContext expects the fragment to still be
        // attached.
        bookmarkAdapter = BookmarkAdapter(
            publication,
            { bookmark ->
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.deleteBookmark(requireContext(), bookmark)
                }
            },
            { bookmark ->
                navigateToBookmark(bookmark)
            }
        )
        with(binding) {
            listView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = bookmarkAdapter
            }
        }
        observeBookmarks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConstraintListBinding.inflate(inflater, container, false)
        return binding.root
    }
}
