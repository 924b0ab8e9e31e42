/*
 * Acts as a tap listener: it receives the tap point, ignores it and toggles the system UI of the
 * fragment's activity.
 */
package app.development.wellefen.galbevo.reader

import android.graphics.PointF
import app.ui.toggleSystemUi

class PositionCallback(private val fragment: ReaderFragment) : (PointF) -> Unit {
    override fun invoke(position: PointF) {
        OnPosition(position)
    }

    fun OnPosition(position: PointF) {
        fragment.requireActivity().toggleSystemUi()
    }
}
