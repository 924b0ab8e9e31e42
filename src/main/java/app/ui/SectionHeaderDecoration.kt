package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding
import kotlin.math.max
import kotlin.math.min

class SectionHeaderDecoration(
    private val context: Context,
    private val listener: SectionListener,
) : RecyclerView.ItemDecoration() {
    interface SectionListener {
        /**
         * @return true If a header should be shown at this position, false otherwise.
         */
        fun hasHeader(position: Int): Boolean

        /**
         * @return The header title of the section. This [String] is set as the text of the
         * header's title view; an empty title means no header.
         */
        fun getSectionTitle(position: Int): String
    }

    /**
     * One header view is shared and re-bound for every section, so it must be measured again after
     * each text change before use.
     */
    private lateinit var headerView: View

    private lateinit var sectionTitleView: TextView

    private fun drawHeader(
        canvas: Canvas,
        child: View,
        headerView: View,
    ) {
        canvas.save()
        // Places the header just above the child, clamped at zero so a header for a child scrolled
        // past the top stays pinned at the top edge.
        canvas.translate(
            0f,
            max(0, child.top - headerView.height)
                .toFloat()
        )
        headerView.draw(canvas)
        canvas.restore()
    }

    /**
     * Measure and lay out the header view. This function will take in [headerView], measure it
     * using the size and padding of [recyclerView] and finally lay it out at the origin.
     *
     * @param headerView    The [View] that will act as our header.
     * @param recyclerView  The parent used to measure and layout the header.
     */

    private fun measureAndLayout(
        headerView: View,
        recyclerView: ViewGroup,
    ) {
        // The height is unspecified so the header can take its natural height regardless of the
        // list's height.
        val widthSpec = MeasureSpec.makeMeasureSpec(recyclerView.width, MeasureSpec.EXACTLY)
        val heightSpec =
            MeasureSpec.makeMeasureSpec(recyclerView.height, MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec,
            recyclerView.paddingStart + recyclerView.paddingEnd,
            headerView.layoutParams.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec,
            recyclerView.paddingTop + recyclerView.paddingBottom,
            headerView.layoutParams.height
        )

        headerView.measure(childWidth, childHeight)
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }

    /**
     * Lazily inflate the header view of the decoration on first use.
     */

    private fun ensureHeaderInflated(parent: RecyclerView) {
        if (::headerView.isInitialized)
            return

        val inflater = LayoutInflater.from(context)
        val binding = SingleTextBinding.inflate(inflater, parent, false)

        headerView = binding.root
        sectionTitleView = binding.textView
    }

    /**
     * Determines whether [view] is the topmost of the given children, so a section whose first
     * visible item has no own header still gets one drawn.
     *
     * @param view The item to check for top bounds.
     * @param children  The children we are iterating over to determine if the header needs to be
     *                  drawn.
     */

    private fun isFirstInSection(
        view: View,
        children: List<View>,
    ): Boolean {
        val viewTop = view.top

        // Starts from the view's own top, so with an empty list the view counts as first.
        val minTop = children.fold(viewTop) { acc, it ->
            min(it.top, acc)
        }

        // True for the child nearest the top of the list, which gets a header even mid-section so
        // the current section title stays visible.
        return view.top == minTop
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // May be NO_POSITION for a view being removed; the listener is still asked in that case.
        val position = parent.getChildAdapterPosition(view)

        ensureHeaderInflated(parent)

        // Reserves space above the item equal to the measured header height, so the drawn header
        // does not overlap the item.
        if (listener.getSectionTitle(position) != "" && listener.hasHeader(position)) {
            sectionTitleView.text = listener.getSectionTitle(position)
            measureAndLayout(headerView, parent)
            outRect.top = headerView.height
        }
    }

    /**
     * Draw the header for the first child within our section. Just like the [getItemOffsets]
     * function, we check the section through the [SectionListener] interface.
     *
     * @param c         The [Canvas] used to draw the header.
     * @param parent    The [RecyclerView] whose children are iterated over for drawing.
     * @param state     The [RecyclerView.State] of [parent].
     */

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDraw(c, parent, state)

        ensureHeaderInflated(parent)

        val children = parent.children.toList()

        children.forEach { child ->
            val position = parent.getChildAdapterPosition(child)

            // Children without an adapter position are skipped, since the listener cannot be asked
            // about them.
            if (
                position != RecyclerView.NO_POSITION &&
                listener.getSectionTitle(position) != "" &&
                (listener.hasHeader(position) || isFirstInSection(child, children))
            ) {
                sectionTitleView.text = listener.getSectionTitle(position)
                measureAndLayout(headerView, parent)
                drawHeader(c, child, headerView)
            }
        }
    }
}
