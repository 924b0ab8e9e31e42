package app.repo

import n1.DataStore
import Od.Preferences
import pd.UserPreferences
import pd.UserPreferencesConverter
import pd.UserPreferencesDefaults
import pd.UserPreferencesKeys

/**
 * Settings repository that stores [UserPreferences] in the given data store.
 */
class ReaderPrefsStore(dataStore: DataStore<Preferences>) : ContentRepository(
    dataStore = dataStore,
    classOf = UserPreferences::class,
    keys = UserPreferencesKeys,
    defaultKeys = UserPreferencesDefaults,
    converter = UserPreferencesConverter(),
    default = UserPreferences(),
)
