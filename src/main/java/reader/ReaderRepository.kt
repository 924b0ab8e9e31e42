package reader

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import readium.Readium
import repository.HighlightSyncRepository

/** What the reader screens share: the toolkit, the local library and the navigator preferences. */
class ReaderRepository(
    val application: Application,
    val readium: Readium,
    val bookshelfRepository: HighlightSyncRepository,
    val preferences: DataStore<Preferences>
)
