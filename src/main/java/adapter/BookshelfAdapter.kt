/*
 * Shows the shelf's books in a RecyclerView. ListAdapter compares each submitted list with
 * BookDiff. onCreateViewHolder inflates a row binding, and onBindViewHolder hands the book at that
 * position to its holder. The holder fills in the title and cover and sends taps and long presses
 * to the two callbacks given to the adapter.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.book.Book
import app.ui.binding.ImageTextItemBinding
import app.ui2.ImageLoader

/** The books of the shelf: a tap opens one, a long press offers to process it again. */
class BookshelfAdapter(
    private val onBookClick: (Book) -> Unit,
    private val onBookLongClick: (Book) -> Unit
) : ListAdapter<Book, BookshelfAdapter.BookViewHolder>(BookDiff) {

    /**
     * This class is inner so that bind can reach the adapter's two callbacks. The listeners are
     * set again on every bind, so a recycled row always calls back with the book it now shows.
     */
    inner class BookViewHolder(private val binding: ImageTextItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(book: Book) {
            binding.titleView.text = book.title
            ImageLoader(binding.root.context).loadCover(book.coverUrl, binding.imageView)
            binding.root.setOnClickListener { onBookClick(book) }
            binding.root.setOnLongClickListener {
                onBookLongClick(book)
                // Returning true consumes the long press, so no plain click follows it.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookViewHolder(ImageTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) = holder.bind(getItem(position))

    private object BookDiff : DiffUtil.ItemCallback<Book>() {
        // Rows are matched by publicationId. When the ids match, Book's equals decides whether the
        // row is bound again.
        override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem.publicationId == newItem.publicationId

        override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem == newItem
    }
}
