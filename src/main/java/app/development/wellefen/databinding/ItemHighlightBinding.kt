/*
 * Binds the views of one highlight row by hand. inflate builds item_highlight, adds it to the
 * parent only when asked, and looks up the chapter, date, menu anchor, highlight text and
 * annotation views by id.
 */
package app.development.wellefen.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.development.wellefen.R

/** View binding of item_highlight: one highlight, note or quote of the outline. */
class ItemHighlightBinding private constructor(
    private val rootView: LinearLayout,
    val chapterTitle: TextView,
    val creationDate: TextView,
    val menuAnchor: ImageView,
    val highlightText: TextView,
    val annotationFrame: FrameLayout,
    val annotationText: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHighlightBinding {
            // The row is inflated unattached, so the parent supplies its layout params. Attaching
            // is a separate addView.
            val root: View = inflater.inflate(R.layout.item_highlight, parent, false)
            if (attachToParent) parent?.addView(root)
            return ItemHighlightBinding(
                root as LinearLayout,
                root.findViewById(R.id.highlight_chapter),
                root.findViewById(R.id.highlight_date),
                root.findViewById(R.id.highlight_menu),
                root.findViewById(R.id.highlight_text),
                root.findViewById(R.id.highlight_annotation_frame),
                root.findViewById(R.id.highlight_annotation)
            )
        }
    }
}
