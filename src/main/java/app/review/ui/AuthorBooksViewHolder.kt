/*
 * Builds the panel about a book's author, taking one of three paths from the author string in
 * bind. A string joined with " & " becomes a two-column grid of author names, each opening the
 * category list for that name. The exact value "Varios Autores" hides the panel. Any other author
 * triggers a fetch from the search view model; the panel is then hidden when nothing comes back,
 * or filled with a horizontal book list and a title. The "more" area opens the category list for
 * the whole author string.
 */
package app.review.ui

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.searcherapp.ui.activity.CategoriesListActivity
import app.ui.binding.FooterBinding2
import app.ui.helpers.startActivityWithExtra
import app.ui.helpers.startActivityWithProgress
import app.ui2.BundleSerializer
import app.ui2.ViewHelpers
import app.books.items.AuthorNameAdapter
import app.books.items.BookAdapter
import app.book.Book
import app.ui.base.BindingHolder
import search.SearchViewModel as BookViewModel
import kotlinx.coroutines.launch

class AuthorBooksViewHolder(
    private val context: Context,
    private val binding: FooterBinding2,
    private val title: String,
    private val author: String,
    private val bookViewModel: BookViewModel,
    private val coroutineScope: LifecycleCoroutineScope
) : BindingHolder() {

    /**
     * lateinit: setupBooksAdapter must assign this before setupBooksList reads it, or the read
     * throws.
     */
    private lateinit var booksDataAdapter: BookAdapter
    private var authorBooksListData: String? = null
    private var authorsAdapter: AuthorNameAdapter? = null
    private var books: List<Book>? = null

    override fun bind() {
        // The " & " check comes first, so a combined string such as "A & Varios Autores" is shown
        // as names rather than hidden.
        if (author.contains(" & ")) showAuthors()
        else if (author == "Varios Autores") ViewHelpers.hideView(binding.root) else {
            coroutineScope.launch {
                loadBooks()
                // Checked after the suspending fetch returns. A null or empty result hides the
                // panel and leaves the adapter unassigned.
                if (books.isNullOrEmpty()) ViewHelpers.hideView(binding.root) else {
                    // Order matters here: the adapter has to exist before setupBooksList attaches
                    // it.
                    setupBooksAdapter()
                    setupBooksList()
                    updateTitle()
                }
            }
        }
    }

    override fun attachListeners() {
        binding.moreLayout.setOnClickListener { openCategories() }
    }

    /**
     * Sets the title only when books holds at least one entry. run returns Unit, which is
     * non-null, so the elvis branch hides the panel only for a null or empty list.
     */
    fun updateTitle() = books?.takeIf { it.isNotEmpty() }?.run {
        binding.title.text = "Más libros de $author"
    } ?: ViewHelpers.hideView(binding.root)

    suspend fun loadBooks() {
        // The query passes both the author and the current title.
        books = bookViewModel.fetchBooks(author, title)
    }

    fun setupBooksList() = binding.rvAuthorBooks.run {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        isNestedScrollingEnabled = false
        adapter = booksDataAdapter
    }

    fun setupBooksAdapter() {
        // A tap opens the detail screen for the tapped book, sent as JSON, not for the book this
        // panel belongs to.
        booksDataAdapter =
            BookAdapter(books, context, BookAdapter.templateFeatured) { authorBook: Book ->
                val bundle = bundleOf("B_D_C_J_KEY" to BundleSerializer.toJsonString(authorBook))
                context.startActivityWithProgress(BookInfoActivity::class.java, bundle, "ZOOM")
            }
    }

    private fun showAuthors() {
        // Example: "A & B & Varios Autores" splits to [A, B, Varios Autores], and the trailing
        // entry is dropped, leaving [A, B]. Only the last element is checked, so "Varios Autores"
        // in any other position stays.
        val list = author.split(" & ") as ArrayList<String>
        if (list.last() == "Varios Autores") list.removeAt(list.lastIndex)
        authorsAdapter = AuthorNameAdapter(list) {
            context.startActivityWithExtra(
                CategoriesListActivity::class.java,
                "author",
                it
            )
        }

        binding.apply {
            // The author-name grid takes the place of the book list and the more arrow in the same
            // panel.
            ViewHelpers.hideView(rvAuthorBooks)
            ViewHelpers.hideView(arrowMoreIV)
            ViewHelpers.showView(authorsList)

            authorsList.run {
                layoutManager = GridLayoutManager(context, 2)
                adapter = authorsAdapter
            }
        }
    }

    private fun openCategories() {
        val bundle = Bundle()
        bundle.putString("author", author)
        bundle.putString("AU_B_LI_KEY", authorBooksListData)
        context.startActivityWithProgress(CategoriesListActivity::class.java, bundle)
    }
}
