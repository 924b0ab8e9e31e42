/*
 * Carries one drag step: its phase plus start and offset points.
 */
package gesture

import android.graphics.PointF

data class DragEvent(
    val type: DragAction,
    val start: PointF,
    val offset: PointF
) {
    enum class DragAction {
        Start, Move, End
    }
}
