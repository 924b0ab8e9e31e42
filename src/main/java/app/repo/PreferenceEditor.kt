package app.repo

import Od.Preferences
import Zb.CoroutineScope
import cc.M_2

class PreferenceEditor(
    val preferences: M_2,
    private val coroutineScope: CoroutineScope,
    private val editPreferences: suspend (Preferences.Key<*>) -> Unit
) {
    /**
     * Forwards to the injected lambda; coroutineScope is not used here.
     */
    suspend fun editPreferences(key: Preferences.Key<*>) {
        editPreferences.invoke(key)
    }
}
