/*
 * Displays books in a RecyclerView with one of four row layouts, chosen by the layout resource id
 * passed in, plus an optional trailing loading row for paging. The book list and the showLoading
 * flag together decide getItemCount and getItemViewType: type 0 rows get a data-bound holder whose
 * bindBook branches on the binding class, and type 1 is the single loading row after the last
 * book. Callers replace data with setBooks and bracket a page load with notifyLoading, then
 * hideLoading. One ImageLoader, built at construction, is shared by every holder through the inner
 * classes, and taps reach onClickBook, in two layouts only when online.
 */
package app.books.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.book.Book
import app.ui.binding.DetailBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.RatingCardBinding3
import app.ui.binding.RatingRowBinding2
import app.ui.helpers.isOnline
import app.resources.DrawableIds
import app.resources.ResourceIdsFirst
import app.resources.ResourceIdsSecond
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.ViewHelpers
import app.ui.setDebouncedClickListener

class BookAdapter(
    private var books: List<Book>?,
    private val context: Context,
    private val layoutId: Int,
    private val onClickBook: (Book) -> Unit
) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    /**
     * Created once in init and reused by every row for image loading.
     */
    private val imageLoader: ImageLoader
    /**
     * While true, one extra row is counted after the last book.
     */
    private var showLoading = false


    init {
        this.imageLoader = ImageLoader(context)
    }

    fun setBooks(books: List<Book>?) {
        // Replaces the list and redraws every row; passing null empties the adapter, because
        // getItemCount then returns 0.
        this.books = books
        notifyDataSetChanged()
    }

    fun notifyLoading() {
        // With no list there is no position to insert at, so the flag stays false.
        if (books != null) {
            showLoading = true
            // The loading row's index equals the book count: with 20 books it is inserted at index
            // 20. The flag is set first, so the count already includes that row.
            notifyItemInserted(books!!.size)
        }
    }

    fun hideLoading() {
        // Cleared before notifying, so the count already excludes the row that is reported
        // removed. The flag is cleared even when books is null.
        showLoading = false
        if (books != null) {
            notifyItemRemoved(books!!.size)
        }
    }

    val isLoading: Boolean
        get() = showLoading

    override fun getItemCount(): Int {
        // Example: 20 books with showLoading true gives 21 rows; a null list gives 0 whatever the
        // flag.
        return if (books == null) 0 else books!!.size + (if (showLoading) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the last book is the loading row, and only while the flag is
        // on. With 20 books and loading on, position 20 is type 1 and positions 0 to 19 are type
        // 0. A null list yields zero items, so no position is requested.
        return if ((position == books!!.size) && showLoading) 1 else 0
    }

    // Wraps a plain view so that it can be held by a BookViewHolder
    private fun createViewBinding(itemView: View): ViewBinding {
        // The returned binding's root is the given view, and it matches none of the binding
        // classes that bindBook checks.
        return ViewBinding { itemView }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BookViewHolder {
        val holder: BookViewHolder
        if (viewType == 0) {  // VIEW_TYPE_ITEM
            val binding: ViewDataBinding?
            if (layoutId == TEMPLATE_STANDARD) {
                // layoutId is matched against the companion's layout ids, and the match picks the
                // generated binding class that bindBook later branches on.
                binding = DataBindingUtil.inflate<RatingRowBinding2?>(
                    LayoutInflater.from(parent.context),
                    this.layoutId,
                    parent, false
                )
            } else if (layoutId == TEMPLATE_COMPACT) {
                binding = DataBindingUtil.inflate<DetailBinding?>(
                    LayoutInflater.from(parent.context),
                    this.layoutId,
                    parent, false
                )
            } else if (layoutId == TEMPLATE_RATED) {
                binding = DataBindingUtil.inflate<RatingCardBinding3?>(
                    LayoutInflater.from(parent.context),
                    this.layoutId,
                    parent, false
                )
            } else if (layoutId == TEMPLATE_FEATURED) {
                binding = DataBindingUtil.inflate<ImageTextBinding?>(
                    LayoutInflater.from(parent.context),
                    this.layoutId,
                    parent, false
                )
            } else {
                // Any layoutId other than these four ends here, when the first item row is
                // created.
                throw IllegalArgumentException("Invalid template type")
            }
            holder = BookViewHolder(binding!!)
        } else {  // VIEW_TYPE_LOADING
            // The loading row always uses this layout, independent of layoutId.
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(
                        ResourceIdsSecond.loadingItemLayout,
                        parent, false
                    )
            // Subclassing BookViewHolder lets the adapter's single holder type cover both kinds of
            // row.
            holder = LoadingViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: BookViewHolder,
        position: Int
    ) {
        // The type is recomputed from the position, so the book list is read only for book rows.
        when (getItemViewType(position)) {
            0 -> holder.bindBook(books!![position])
            // A type-1 position bound to a holder that is not a LoadingViewHolder is left
            // untouched.
            1 -> if (holder is LoadingViewHolder) {
                holder.bindLoading(holder.itemView)
            }
        }
    }

// ViewHolder for loading indicator

    inner class LoadingViewHolder(itemView: View) :
        BookViewHolder(createViewBinding(itemView)) {
        fun bindLoading(view: View) {
            // The container and the image are looked up by id inside the loading layout, and the
            // image comes from a drawable resource rather than from a book.
            ViewHelpers.show(
                view.findViewById(
                    ResourceIdsFirst.loadingView
                )
            )
            imageLoader.loadResourceImage(
                DrawableIds.loadingImageDrawable,
                view.findViewById<ImageView>(
                    ResourceIdsFirst.loadingImage
                )
            )
        }
    }

    // ViewHolder for a book item
    open inner class BookViewHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each branch handles one of the four binding classes made in onCreateViewHolder. A
         * binding of any other class, such as the loading wrapper, binds nothing.
         */
        fun bindBook(itemBook: Book) {
            if (binding is RatingRowBinding2) {
                val ratingRowBinding2 = binding
                val bookTitle = itemBook.title
                // A book titled "END" is drawn as a footer row, with the image hidden and the
                // footer shown. Both branches set the visibility of every view, because a recycled
                // holder keeps whatever the previous book left.
                if (bookTitle != "END") {
                    ViewHelpers.show(ratingRowBinding2.ratingProgress)
                    ViewHelpers.show(ratingRowBinding2.ratingIcon)
                    ViewHelpers.hide(ratingRowBinding2.ratingFooter)
                    ViewHelpers.show(ratingRowBinding2.ratingLabel)
                    ViewHelpers.show(ratingRowBinding2.ratingValue)

                    imageLoader.loadImage(
                        itemBook,
                        ratingRowBinding2.ratingIcon,
                        ratingRowBinding2.ratingProgress
                    )

                    ratingRowBinding2.ratingLabel.text = bookTitle
                    ratingRowBinding2.ratingValue.text = itemBook.author
                } else {
                    ViewHelpers.hide(ratingRowBinding2.ratingProgress)
                    ViewHelpers.hide(ratingRowBinding2.ratingIcon)
                    ViewHelpers.show(ratingRowBinding2.ratingFooter)
                    ViewHelpers.makeInvisible(ratingRowBinding2.ratingLabel)
                    ViewHelpers.makeInvisible(ratingRowBinding2.ratingValue)
                }
                // The listener is attached to the footer row too, so tapping it also passes that
                // book to onClickBook.
                ratingRowBinding2.root.setDebouncedClickListener {
                    onClickBook.invoke(
                        itemBook
                    )
                }
            } else if (binding is DetailBinding) {
                val detailBinding = binding
                val title = itemBook.title
                imageLoader.loadImage(
                    itemBook,
                    detailBinding.detailIcon, detailBinding.detailProgress
                )
                // detailLabel is hidden for every book in this layout, and the page count goes
                // into the caption.
                ViewHelpers.hide(detailBinding.detailLabel)
                detailBinding.detailTitle.text = title
                detailBinding.detailSubtitle.text = itemBook.author
                detailBinding.detailCaption.text = itemBook.pages

                bindRating(itemBook, detailBinding.detailValue)

                detailBinding.root.setDebouncedClickListener {
                    onClickBook.invoke(
                        itemBook
                    )
                }
            } else if (binding is RatingCardBinding3) {
                val ratingCardBinding3 = binding
                val bookTitle = itemBook.title
                imageLoader.loadImage(
                    itemBook,
                    ratingCardBinding3.thumbnailImage, ratingCardBinding3.progressBar
                )
                // A genre of "unknown" shows as empty text, and any other value is shown as it is.
                val bookStatus = itemBook.genre
                ratingCardBinding3.labelText.text =
                    if ((bookStatus == "unknown")) "" else bookStatus

                ratingCardBinding3.titleText.text = bookTitle
                ratingCardBinding3.subtitleText.text = itemBook.author

                bindRating(itemBook, ratingCardBinding3.countText)

                ratingCardBinding3.root.setDebouncedClickListener {
                    // Connectivity is checked at tap time, not at bind time. When offline, a
                    // dialog is shown and the callback is not called.
                    if (context.isOnline()) {
                        onClickBook.invoke(
                            itemBook
                        )
                    } else {
                        DialogHelper.showNoNetworkDialog(
                            context
                        )
                    }
                }
            } else if (binding is ImageTextBinding) {
                val imageTextBinding = binding
                val bookTitle = itemBook.title

                // Unlike the other three layouts, this call passes no progress view.
                imageLoader.loadImage(itemBook, imageTextBinding.icon)
                imageTextBinding.label.text = bookTitle

                imageTextBinding.root.setDebouncedClickListener {
                    if (context.isOnline()) {
                        onClickBook.invoke(
                            itemBook
                        )
                    } else {
                        DialogHelper.showNoNetworkDialog(
                            context
                        )
                    }
                }
            }
        }

        private fun bindRating(book: Book, view: TextView) {
            val bookRating = book.bookRating
            // A rating of exactly 0.0 shows the fixed placeholder text. Any other value uses its
            // toString, so 4.5 shows "4.5".
            view.text = (if (bookRating == 0.0) "Aún sin calificaciones" else bookRating.toString())
        }
    }

    companion object {
        /**
         * These layout resource ids double as template keys, and item rows are only created when
         * layoutId equals one of the first four.
         */
        private val TEMPLATE_STANDARD: Int = ResourceIdsSecond.adapter_book_card_vert
        private val TEMPLATE_COMPACT: Int = ResourceIdsSecond.adapter_book_genre_list
        private val TEMPLATE_RATED: Int = ResourceIdsSecond.adapter_book_card_horizontal
        private val TEMPLATE_FEATURED: Int = ResourceIdsSecond.item_author_books
        private val TEMPLATE_LARGE: Int = ResourceIdsSecond.adapter_bookmark_horizontal

        /**
         * The public getters expose the private ids so callers can pass one as layoutId.
         */
        val templateStandard: Int
            get() = TEMPLATE_STANDARD
        val templateCompact: Int
            get() = TEMPLATE_COMPACT
        val templateRated: Int
            get() = TEMPLATE_RATED
        val templateFeatured: Int
            get() = TEMPLATE_FEATURED
        val templateLarge: Int
            get() = TEMPLATE_LARGE
    }
}
