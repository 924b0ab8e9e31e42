// Stand-in for Readium's Configurable (reading toolkit): a navigator whose display the reader can
// change; not the real toolkit.
package org.readium.r2.navigator.preferences

interface Configurable<P> {
    fun submitPreferences(preferences: P)
}

enum class Theme { LIGHT, DARK, SEPIA }
