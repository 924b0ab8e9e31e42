// Stand-in for Readium's decorations (reading toolkit): marks drawn over parts of a publication,
// such as highlights, and taps on them; not the real toolkit.
package org.readium.r2.navigator

import android.graphics.PointF
import android.graphics.RectF
import org.readium.r2.shared.publication.Locator

data class Decoration(val id: String, val locator: Locator, val style: Style) {

    /** How a decoration looks; the app may add its own styles, drawn as a plain highlight. */
    interface Style {
        data class Highlight(val tint: Int) : Style
        data class Underline(val tint: Int) : Style
    }
}

interface DecorableNavigator {

    /** Replaces every decoration of the group with these. */
    suspend fun applyDecorations(decorations: List<Decoration>, group: String)

    fun addDecorationListener(group: String, listener: Listener)

    fun interface Listener {
        /** True when the tap was handled. */
        fun onDecorationActivated(event: OnActivatedEvent): Boolean
    }

    /** A tap on a decoration: its box on screen and the tapped point. */
    data class OnActivatedEvent(
        val decoration: Decoration,
        val group: String,
        val rect: RectF?,
        val point: PointF?
    )
}
