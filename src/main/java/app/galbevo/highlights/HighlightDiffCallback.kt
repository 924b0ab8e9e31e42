/*
 * Lets ListAdapter diff highlight lists: rows match by id, and a matched row is redrawn only when
 * the highlights are not equal.
 */
package app.galbevo.highlights

import androidx.recyclerview.widget.DiffUtil
import app.development.wellefen.galbevo.data.model.Highlight

class HighlightDiffCallback : DiffUtil.ItemCallback<Highlight>() {
    override fun areItemsTheSame(oldItem: Highlight, newItem: Highlight): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Highlight, newItem: Highlight): Boolean {
        return oldItem == newItem
    }
}
