package app.development.wellefen.galbevo.opds

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A grid with as many columns of columnWidthDp as fit in the list's width, at least one. */
class GridAutoFitLayoutManager(context: Context, columnWidthDp: Int) : GridLayoutManager(context, 1) {

    /**
     * Converted to pixels once; 120 dp at density 3.0 is 360 px.
     */
    private val columnWidth = (columnWidthDp * context.resources.displayMetrics.density).toInt()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val space = width - paddingLeft - paddingRight
        // Before the first measure the width is 0, so the span count is left as it was.
        if (space > 0 && columnWidth > 0) {
            // 1080 px of space with 360 px columns gives 3. Space narrower than one column still
            // gives 1.
            spanCount = maxOf(1, space / columnWidth)
        }
        super.onLayoutChildren(recycler, state)
    }
}
