/*
 * Persists ReaderState in the given preferences data store through ContentRepository, with its own
 * keys, defaults, converter and default instance.
 */
package app.repo

import ld.ReaderState
import ld.ReaderStateConverter
import ld.ReaderStateDefaults
import ld.ReaderStateKeys
import n1.DataStore
import Od.Preferences

class ReaderStateStore(dataStore: DataStore<Preferences>) : ContentRepository(
    dataStore = dataStore,
    classOf = ReaderState::class,
    keys = ReaderStateKeys,
    defaultKeys = ReaderStateDefaults,
    converter = ReaderStateConverter(),
    default = ReaderState(),
)
