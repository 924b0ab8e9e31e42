/*
 * Holds a state flow and forwards edit requests for one preferences key to the suspending callback
 * given at construction.
 */
package app.repo

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class PreferenceEditor(
    val preferences: StateFlow<*>,
    private val coroutineScope: CoroutineScope,
    private val editPreferences: suspend (Preferences.Key<*>) -> Unit
) {
    suspend fun editPreferences(key: Preferences.Key<*>) {
        editPreferences.invoke(key)
    }
}
