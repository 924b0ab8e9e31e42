/*
 * Shows the book's outline as a TabLayout over a container, which holds one child fragment for the
 * selected tab. The table of contents is built here from the publication held by the activity's
 * HighlightRepository; the other tabs use BookmarkFragment and HighlightsFragment. A child that
 * picks a place posts a LocatorPickerResult to this fragment's child manager, and onCreate relays
 * it to the parent manager under the same key.
 */
package outline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.galbevo.data.model.Highlight
import app.development.wellefen.galbevo.reader.HighlightRepository
import app.galbevo.highlights.BookmarkFragment
import app.galbevo.highlights.HighlightsFragment
import app.galbevo.highlights.TocAdapter
import com.google.android.material.tabs.TabLayout
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * The book's outline: its table of contents, bookmarks, highlights, notes and quotes, one per tab.
 * The place chosen in any of them goes back to the reader as a LocatorPickerResult.
 */
class OutlineFragment : Fragment() {

    companion object {
        /** Set when the outline changed what the reader shows. */
        var isDataUpdated = false
    }

    /**
     * Scoped to the activity, so this fragment and its tabs share the reader's
     * HighlightRepository.
     */
    private val model by activityViewModels<HighlightRepository>()

    /**
     * The container's id is generated once and kept across recreation, so restored child fragments
     * find their container again.
     */
    private var containerId = View.generateViewId()

    private val tabs = listOf("Contenido", "Marcadores", "Resaltados", "Notas", "Citas")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read back before super.onCreate, which restores the child fragments that are placed into
        // this id.
        savedInstanceState?.let { containerId = it.getInt("containerId", containerId) }
        super.onCreate(savedInstanceState)
        // Places chosen in the tabs are handed on to the reader screen.
        childFragmentManager.setFragmentResultListener(LocatorPickerResult.requestKey, this) { key, result ->
            parentFragmentManager.setFragmentResult(key, result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val tabLayout = TabLayout(context).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            tabs.forEach { addTab(newTab().setText(it)) }
            // The listener is added after the tabs, and the first tab added becomes selected
            // without a callback, so onViewCreated shows tab 0 itself.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout)
            addView(FrameLayout(context).apply { id = containerId })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child manager brings back the fragment shown before, so nothing is
        // replaced here.
        if (savedInstanceState == null) showTab(0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("containerId", containerId)
    }

    private fun showTab(position: Int) {
        // Positions follow the tabs list; any position above 3 falls to the quotes tab.
        val fragment = when (position) {
            0 -> TocFragment()
            1 -> BookmarkFragment()
            2 -> HighlightsFragment(Highlight.HighlightKind.HIGHLIGHT)
            3 -> HighlightsFragment(Highlight.HighlightKind.NOTE)
            else -> HighlightsFragment(Highlight.HighlightKind.QUOTE)
        }
        // replace keeps a single tab's fragment in the container.
        childFragmentManager.commit { replace(containerId, fragment) }
    }

    /** The table of contents, indented by level. */
    class TocFragment : Fragment() {
        private val model by activityViewModels<HighlightRepository>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val adapter = TocAdapter { link -> onLinkSelected(link) }
            // The tree is flattened depth first into (level, link) pairs: a chapter with two
            // sections gives (0, chapter), (1, first), (1, second).
            adapter.submitList(model.publication.tableOfContents.flatMap { flatten(it, 0) })
            return RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
            }
        }

        private fun flatten(link: Link, level: Int): List<Pair<Int, Link>> =
            listOf(level to link) + link.children.flatMap { flatten(it, level + 1) }

        private fun onLinkSelected(link: Link) {
            val href = link.href.toString()
            // The part from # on is dropped, so ch1.xhtml#s2 points to ch1.xhtml. link.href is
            // used when the rest does not parse as a Url, and XHTML is used when the link has no
            // media type.
            val locator = Locator(
                href = org.readium.r2.shared.util.Url(href.substringBefore('#')) ?: link.href,
                mediaType = link.mediaType ?: MediaType.XHTML,
                title = link.title
            )
            // This goes to OutlineFragment's child manager, whose listener passes it on to the
            // reader.
            parentFragmentManager.setFragmentResult(LocatorPickerResult.requestKey, LocatorPickerResult(locator).toBundle())
        }
    }
}
