/*
 * Tells DiffUtil how to compare table-of-contents rows, each a pair of nesting level and link.
 */
package app.galbevo.highlights

import androidx.recyclerview.widget.DiffUtil
import org.readium.r2.shared.publication.Link

class TocDiffCallback : DiffUtil.ItemCallback<Pair<Int, Link>>() {
    override fun areItemsTheSame(
        oldItem: Pair<Int, Link>,
        newItem: Pair<Int, Link>
    ): Boolean {
        return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(
        oldItem: Pair<Int, Link>,
        newItem: Pair<Int, Link>
    ): Boolean {
        return isSameContent(oldItem, newItem)
    }


    /**
     * Both checks require an equal level and an equal link, so a changed row is treated as one
     * item removed and another inserted. areContentsTheSame is only reached for pairs that are
     * already equal.
     */
    fun isSameItem(oldItem: Pair<Int, Link>, newItem: Pair<Int, Link>): Boolean {
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }

    fun isSameContent(
        oldItem: Pair<Int, Link>, newItem: Pair<Int, Link>
    ): Boolean {
        return oldItem.first == newItem.first && oldItem.second == newItem.second
    }
}
