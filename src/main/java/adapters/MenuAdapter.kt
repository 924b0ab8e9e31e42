/*
 * Feeds a list widget rows of icon and label from a list of menu items. getView reuses a recycled
 * row through bind, or inflates a new one, then sets the icon and text of the item at that
 * position.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.ImageTextItemBinding
import model.MenuItem

/** Rows of icon and text for a list view, in the order given. */
class MenuAdapter(
    private val context: Context,
    private val items: ArrayList<MenuItem>
) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * The id is the position itself, so it follows the row's place rather than the item.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val binding = if (convertView != null) ImageTextItemBinding.bind(convertView)
        else ImageTextItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = items[position]
        binding.imageView.setImageResource(item.iconRes)
        binding.titleView.text = item.label
        return binding.root
    }
}
