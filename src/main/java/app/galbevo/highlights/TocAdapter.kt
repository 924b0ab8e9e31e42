/*
 * Shows a table of contents as a list of rows, each built from a pair of nesting level and link. A
 * submitted list is diffed with TocDiffCallback. Each row is bound with the link's formatted
 * title, an indent width taken from the level, and colors that mark the row whose title matches
 * the reader's current locator title. Tapping a row passes its link to the callback given at
 * construction.
 */
package app.galbevo.highlights

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextItemBinding
import app.development.wellefen.galbevo.reader.BaseReaderFragment
import links.LinkFormatter
import org.readium.r2.shared.publication.Link
import app.ui2.ViewHelpers

class TocAdapter(
    private val onLinkSelected: (Link)  -> Unit
) : ListAdapter<Pair<Int, Link>, TocAdapter.TocViewHolder>(TocDiffCallback()) {

    /**
     * Selection is read from BaseReaderFragment.currentLocator only when the row is bound, so a
     * row already on screen keeps its colors until it is bound again.
     */
    inner class TocViewHolder(private val binding: ImageTextItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var selected = false

        /**
         * item.first is the nesting level and item.second the link; at level 2 the spacer image is
         * 2 * 50 = 100 pixels wide, and the height of -1 (MATCH_PARENT) makes it fill the row.
         */
        fun bind(item: Pair<Int, Link>) {
            val title = LinkFormatter.title(item.second)
            binding.titleView.text = title
            // Sangría proporcional al nivel del enlace en el índice.
            binding.imageView.layoutParams = LinearLayout.LayoutParams(
                item.first * 50, -1
            )
            val position = BaseReaderFragment.currentLocator
            // With no current locator the right side is null, so no non-null title matches.
            selected = title == position?.title

            updateColors(selected)

            binding.root.setOnClickListener {
                onLinkSelected(item.second)
            }
        }

        /**
         * Unselected rows get surface background with accent text, and selected rows get hint
         * background with surface text. Both branches set both colors, so a recycled row never
         * keeps the colors of the row it showed before.
         */
        private fun updateColors(selected: Boolean) {
            var backgroundColor: Int = ViewHelpers.getColorSurface()
            var textColor: Int = ViewHelpers.getColorAccent()

            if (selected){
                backgroundColor = ViewHelpers.getColorHint()
                textColor = ViewHelpers.getColorSurface()
                binding.root.setBackgroundColor(ViewHelpers.resolveColor(binding.root.context, backgroundColor))
                binding.titleView.setTextColor(ViewHelpers.resolveColor(binding.root.context, textColor))
            }else {
                binding.root.setBackgroundColor(ViewHelpers.resolveColor(binding.root.context, backgroundColor))
                binding.titleView.setTextColor(ViewHelpers.resolveColor(binding.root.context, textColor))
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TocViewHolder {
        return TocViewHolder(
            ImageTextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Row ids are the adapter positions, so they change whenever rows shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: TocViewHolder, position: Int) {

    holder.bind(getItem(position)!!)
}
}
