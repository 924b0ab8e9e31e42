/*
 * Binds the reader layout's views by hand. inflate builds fragment_reader, adds it to the parent
 * only when asked, and looks up each view by id. The page panel's three views are grouped into
 * PagePanel.
 */
package app.development.wellefen.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import app.development.wellefen.R

/** View binding of fragment_reader: the navigator's place, the page panel, bookmark icon and progress. */
class FragmentReaderBinding private constructor(
    private val rootView: FrameLayout,
    val fragmentContainer: FragmentContainerView,
    val toolbarPanel: PagePanel,
    val imageView: ImageView,
    val progressBar: ProgressBar
) : ViewBinding {

    /** The panel under the text with the page and the percentage read. */
    class PagePanel(val root: View, val titleText: TextView, val subtitleText: TextView)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReaderBinding {
            // The layout is always inflated unattached, with the parent supplying its layout
            // params. It is attached through addView only when attachToParent is true.
            val root = inflater.inflate(R.layout.fragment_reader, parent, false)
            if (attachToParent) parent?.addView(root)
            // The root must be a FrameLayout, or this cast throws.
            return FragmentReaderBinding(
                root as FrameLayout,
                root.findViewById(R.id.reader_navigator_container),
                PagePanel(
                    root.findViewById(R.id.reader_page_panel),
                    root.findViewById(R.id.reader_page_text),
                    root.findViewById(R.id.reader_percent_text)
                ),
                root.findViewById(R.id.reader_bookmark_icon),
                root.findViewById(R.id.reader_progress)
            )
        }
    }
}
