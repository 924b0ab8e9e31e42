/*
 * Persists ReaderPreferences in the given data store, passing an identity function as keys and
 * building a new ReaderPreferences for defaults.
 */
package app.repo

import jd.ReaderPreferences
import jd.ReaderPreferencesConverter
import n1.DataStore
import Od.Preferences

class ReaderSettingsStore(dataStore: DataStore<Preferences>) : ContentRepository(
    dataStore = dataStore,
    classOf = ReaderPreferences::class,
    keys = { it },
    defaultKeys = { ReaderPreferences() },
    converter = ReaderPreferencesConverter(),
    default = ReaderPreferences(),
)
