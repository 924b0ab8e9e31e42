/*
 * Fills a list with blank shelf slots, one row per placeholder item. Each row is a plain View
 * built in code with the shelf_slot background, so there is nothing to bind.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.R
import app.development.wellefen.galbevo.data.model.PlaceholderBook

/** Empty shelf slots, one per placeholder, drawn under the books. */
class PlaceholderAdapter(
    private val items: List<PlaceholderBook>,
    private val context: Context
) : RecyclerView.Adapter<PlaceholderAdapter.SlotViewHolder>() {

    class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val density = context.resources.displayMetrics.density
        val slot = View(context).apply {
            // The slot is 220 dp high, turned into pixels. On a screen with density 2.0 that gives
            // 440 px, at the full width of the parent.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (220 * density).toInt())
            setBackgroundResource(R.drawable.shelf_slot)
        }
        return SlotViewHolder(slot)
    }

    /**
     * The slots are all alike, so binding leaves the row as it was created.
     */
    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {}

    override fun getItemCount() = items.size
}
