/*
 * Shows one reader's books that share a reading status, loaded from Firestore into a
 * StatusListAdapter list. onViewCreated reads the arguments, starts the shimmer, builds the
 * adapter with no items yet, and then loads the books in lifecycleScope. When they arrive, the
 * list is filled, the shimmer stops, and the empty text shows if nothing came back. The adapter
 * reports taps through openBook and status changes through onStatusChanged, which edits the shared
 * books list and passes the change on.
 */
package app.ui.statusbooks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.book.Book
import app.books.items.NewStatusDataItem
import app.books.items.StatusListAdapter
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.utilsapp.activity.WebViewActivity
import app.ui.binding.FeedBinding
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithExtra
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.net.URLEncoder

/**
 * The books of one reader's shelf that have one reading status (arguments ID, name, STATUS_KEY,
 * TOT_IT_KEY). Only the signed-in reader's own list can change a book's status; each change is
 * handed to the listener set with setOnChangeListener.
 */
class StatusBooksFragment : Fragment() {

    private var binding: FeedBinding? = null
    private var adapter: StatusListAdapter? = null
    /**
     * Null until loadBooks returns, and it stays null when that load fails; the adapter and
     * onStatusChanged both work from this list.
     */
    private var books: MutableList<Book>? = null
    private var onChange: ((NewStatusDataItem) -> Unit)? = null

    fun setOnChangeListener(listener: (NewStatusDataItem) -> Unit) {
        onChange = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val feed = FeedBinding.inflate(inflater, container, false)
        binding = feed
        return feed.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feed = binding!!
        // A missing argument becomes the text "null" through toString, not a null value.
        val userId = requireArguments().getString("ID").toString()
        val name = requireArguments().getString("name").toString()
        val status = requireArguments().getString("STATUS_KEY").toString()
        startShimmer(feed.shimmer)
        // The third argument is true only when the shelf shown belongs to the signed-in reader.
        adapter = StatusListAdapter(
            books,
            requireContext(),
            userId == FirestoreRefs.getCurrentUserId(),
            name,
            ViewModelHostActivity.getArgsViewModel(requireActivity()),
            feed.shimmer,
            lifecycleScope,
            ::openBook,
            ::onStatusChanged
        )
        feed.list.layoutManager = LinearLayoutManager(requireContext())
        feed.list.adapter = adapter
        lifecycleScope.launch {
            books = loadBooks(userId, status)
            adapter?.setItems(books)
            stopShimmer(feed.shimmer)
            // A failed load gives null, so an error shows the same empty text as a shelf with no
            // books in this status.
            if (books.isNullOrEmpty()) ViewHelpers.showView(feed.emptyText) else ViewHelpers.hideView(feed.emptyText)
        }
    }

    override fun onDestroyView() {
        // Dropped so the fragment does not hold views after they are gone; onStatusChanged then
        // skips its shimmer step.
        binding = null
        super.onDestroyView()
    }

    private fun openBook(book: Book) {
        requireContext().startActivityWithExtra(BookInfoActivity::class.java, "publicationId", book.publicationId)
    }

    /**
     * A book that moved to another status leaves this list; "FAILURE" leaves the list as it was.
     */
    private fun onStatusChanged(data: NewStatusDataItem) {
        // The shimmer is stopped before the FAILURE check, so it also ends on a failed change.
        binding?.let { stopShimmer(it.shimmer) }
        if (data.newStatus == "FAILURE") return
        // Removes the first entry equal to the changed book, then gives the shorter list back to
        // the adapter.
        books?.remove(data.book)
        adapter?.setItems(books)
        onChange?.invoke(data)
    }

    /**
     * The shelf entries of the reader with this status, as kept in Firestore.
     */
    private suspend fun loadBooks(userId: String, status: String): MutableList<Book>? {
        return try {
            // Missing fields get defaults: no title or author gives an empty text, no genre gives
            // unknown, and a rating that is not a number gives 0.0. A stored 4 becomes 4.0.
            FirestoreRefs().getListStatusBooksCollection(userId).whereEqualTo("readingStatus", status)
                .get().await().documents.map { doc ->
                    Book(
                        publicationId = doc.id,
                        title = doc.get("title")?.toString() ?: "",
                        author = doc.get("author")?.toString() ?: "",
                        genre = doc.get("genre")?.toString() ?: "unknown",
                        categories = "",
                        readingStatus = status,
                        userRating = (doc.get("rating") as? Number)?.toDouble() ?: 0.0
                    )
                }.toMutableList()
        } catch (e: Exception) {
            // Any failure of the query is logged and yields null rather than an empty list.
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    companion object {
        fun startShimmer(shimmer: ShimmerFrameLayout) {
            ViewHelpers.showView(shimmer)
            shimmer.startShimmer()
        }

        private fun stopShimmer(shimmer: ShimmerFrameLayout) {
            shimmer.stopShimmer()
            ViewHelpers.hideView(shimmer)
        }

        /**
         * Opens a web search for the book's synopsis, titled with the book's title.
         */
        fun showSynopsis(context: Context, title: String, query: String) {
            // URLEncoder turns spaces into plus signs, so the query El Quijote becomes
            // q=El+Quijote.
            val url = "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8")
            context.startActivityWithBundle(
                WebViewActivity::class.java,
                bundleOf("TITLE_BAR_KEY" to title, "URL_KEY" to url)
            )
        }
    }
}
