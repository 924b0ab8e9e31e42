// Stand-in for Readium's SelectableNavigator (reading toolkit): the text the reader selected;
// not the real toolkit.
package org.readium.r2.navigator

import android.graphics.RectF
import org.readium.r2.shared.publication.Locator

/** A selected text: where it is (its text in locator.text.highlight) and its box on screen. */
data class Selection(val locator: Locator, val rect: RectF?)

interface SelectableNavigator {
    suspend fun currentSelection(): Selection?

    fun clearSelection()
}
