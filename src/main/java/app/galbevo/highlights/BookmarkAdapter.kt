/*
 * Shows a list of bookmarks, one item_highlight row each, with chapter title, creation date and
 * place in the book. The row's menu anchor hands the bookmark to the delete callback, and a tap on
 * the row hands it to the selection callback. BookmarkDiff matches rows by id when a new list is
 * submitted.
 */
package app.galbevo.highlights

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.databinding.ItemHighlightBinding
import app.development.wellefen.galbevo.data.model.Bookmark
import dates.DateValue
import formats.DateFormats
import org.readium.r2.shared.publication.Publication
import kotlin.math.roundToInt

/** Lists bookmarks: chapter, date and place in the book; the icon deletes, a tap goes there. */
class BookmarkAdapter(
    private val publication: Publication,
    private val onDeleteBookmark: (Bookmark) -> Unit,
    private val onBookmarkSelected: (Bookmark) -> Unit
) : ListAdapter<Bookmark, BookmarkAdapter.BookmarkViewHolder>(BookmarkDiff) {

    inner class BookmarkViewHolder(private val binding: ItemHighlightBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bookmark: Bookmark) {
            val locator = bookmark.locator
            // An empty chapter title falls back to the publication's title, and to an empty text
            // when that title is null.
            binding.chapterTitle.text = bookmark.resourceTitle.ifEmpty { publication.metadata.title ?: "" }
            binding.creationDate.text = DateValue(bookmark.creation).format(DateFormats.dateFormatter())
            // The progression is multiplied by 100 and rounded, so 0.4567 gives 46; a missing
            // progression shows 0.
            val percent = ((locator.locations.totalProgression ?: 0.0) * 100).roundToInt()
            // With position 12 the text is "Página 12 · 46%"; without a position it is only "46%".
            binding.highlightText.text = locator.locations.position
                ?.let { "Página $it · $percent%" } ?: "$percent%"
            // The listeners are set again on every bind, so a recycled row acts on the bookmark it
            // now shows.
            binding.menuAnchor.setOnClickListener { onDeleteBookmark(bookmark) }
            binding.root.setOnClickListener { onBookmarkSelected(bookmark) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookmarkViewHolder(ItemHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) = holder.bind(getItem(position))

    private object BookmarkDiff : DiffUtil.ItemCallback<Bookmark>() {
        override fun areItemsTheSame(oldItem: Bookmark, newItem: Bookmark) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Bookmark, newItem: Bookmark) = oldItem == newItem
    }
}
