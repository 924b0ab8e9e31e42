// Stand-in for Readium's EpubPreferences (reading toolkit): text size and colours chosen for an EPUB;
// null means the default. Not the real toolkit.
package org.readium.r2.navigator.epub

import org.readium.r2.navigator.preferences.Theme

data class EpubPreferences(
    val fontSize: Double? = null,
    val theme: Theme? = null
)
