// Stand-in for Readium's Navigator (reading toolkit): shows a publication and tells where the
// reader is in it; not the real toolkit.
package org.readium.r2.navigator

import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

interface Navigator {
    val publication: Publication

    /** The place shown now; it changes as the reader moves through the publication. */
    val currentLocator: StateFlow<Locator>

    /** Moves to the locator; false when it is not in the publication. */
    fun go(locator: Locator, animated: Boolean = false): Boolean
}
