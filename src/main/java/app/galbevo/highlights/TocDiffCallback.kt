package app.galbevo.highlights

import androidx.recyclerview.widget.DiffUtil
import org.readium.r2.shared.publication.d_2

/**
 * Item identity and content use the same test, the level plus link equality, so a changed link
 * counts as a removal and an insertion rather than an update.
 */
class TocDiffCallback : DiffUtil.ItemCallback<Pair<Int, d_2>>() {
    override fun areItemsTheSame(
        oldItem: Pair<Int, d_2>,
        newItem: Pair<Int, d_2>
    ): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(
        oldItem: Pair<Int, d_2>,
        newItem: Pair<Int, d_2>
    ): Boolean {
        return isSameContent(oldItem, newItem)
    }


    fun isSameItem(oldItem: Pair<Int, d_2>, newItem: Pair<Int, d_2>): Boolean {
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }

    fun isSameContent(
        oldItem: Pair<Int, d_2>, newItem: Pair<Int, d_2>
    ): Boolean {
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }
}
