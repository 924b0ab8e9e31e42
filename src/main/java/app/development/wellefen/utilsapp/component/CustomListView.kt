package app.development.wellefen.utilsapp.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A list view that takes the height of all its rows, so it shows every row inside a scrolling
 * form or dialog.
 */
class CustomListView(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with a very large bound lets the list measure every row. shr 2 keeps the size
        // clear of the two top bits that hold the spec's mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
