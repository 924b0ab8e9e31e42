/*
 * Backs the reader screen as a ViewModel built from the ReaderData already opened for a book. It
 * exposes that book's bookmarks as LiveData and its highlights as an eagerly collected StateFlow,
 * both read from the book DAO by the book's database id. Changes to marks are written to the local
 * database with insertOnDB, updateOnDB or deleteOnDB flags that a later shelf sync reads. The
 * exception is deleting a mark that was already sent: when a non-anonymous user is online, it is
 * removed remotely at once. The reading position is saved locally and, when asked, remotely. Font
 * size and theme are loaded once from a DataStore into a StateFlow and written back on each
 * change.
 */
package app.development.wellefen.galbevo.reader

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.app.InterstitialAdManager
import app.development.wellefen.galbevo.data.model.Bookmark
import app.development.wellefen.galbevo.data.model.Highlight
import app.repo.ReaderUiState
import app.repo.TitledAction
import app.sync.FirestoreSyncRepository
import app.ui.helpers.isOnline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import readerdata.EpubReaderData
import readerdata.ReaderData

/**
 * The reader's view model, shared by the reader screen and its fragments: the opened publication,
 * its bookmarks and highlights in the local database, the reading position and the display
 * settings. Bookmarks and highlights are sent to the user's shelf later, by the shelf sync.
 */
class HighlightRepository(private val index: Index, private val data: ReaderData) : ViewModel() {

    /**
     * Looks up the ReaderData under the intent's bookId with getValue, so the book must already be
     * registered in ReaderData.opened when the view model is first requested. The cast ignores
     * modelClass, so this factory only makes HighlightRepository.
     */
    class Factory(private val index: Index, private val arguments: ReaderIntent) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HighlightRepository(index, ReaderData.opened.getValue(arguments.bookId)) as T
    }

    /** What the reader screen is asked to do. */
    sealed class Command {
        object ShowOutline : Command()
        object ShowDrm : Command()
        class ShowIntent(val intent: String) : Command()
        /**
         * Wraps an Action that the screen runs with its own Activity.
         */
        class Execute(val action: Action) : Command()
    }

    /**
     * A fun interface, so a lambda taking the Activity can be passed wherever an Action is
     * expected.
     */
    fun interface Action {
        fun execute(activity: Activity)
    }

    /** Messages for the reader fragment. */
    sealed class FeedbackEvent {
        object BookmarkExists : FeedbackEvent()
        object BookmarkAdded : FeedbackEvent()
    }

    /**
     * Both channels are created with viewModelScope. commands is for the reader screen and
     * fragmentEvents is for the reader fragment.
     */
    val commands = EventChannel<Command>(viewModelScope)

    val fragmentEvents = EventChannel<FeedbackEvent>(viewModelScope)

    val publication: Publication get() = data.publication

    private val book get() = data.book

    /**
     * The !! throws when the book has no database id. bookmarks and highlights below read this at
     * construction, so only a book stored in the database can be opened here.
     */
    private val bookId: Long get() = book.databaseId!!

    private val dao get() = Index.databaseBookDao

    val bookmarks: LiveData<List<Bookmark>> = dao.observeBookmarksByBook(bookId)

    /**
     * Collected eagerly, so value stays current even with no collector. It starts as the empty
     * list until the DAO's first emission, which means getHighlights can return nothing just after
     * construction.
     */
    private val highlights: StateFlow<List<Highlight>> =
        dao.observeHighlightsByBook(bookId).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun getDataToRead(): ReaderData = data

    fun highlightsFlow(): Flow<List<Highlight>> = highlights

    /** Where the highlights that are not waiting to be deleted are. */
    fun getHighlights(): List<Locator> = highlights.value.filter { !it.deleteOnDB }.map { it.locator }

    /**
     * The when covers every kind with no else branch, so a new HighlightKind will not compile
     * until it gets a label here.
     */
    fun styleName(style: Highlight.HighlightKind): String = when (style) {
        Highlight.HighlightKind.HIGHLIGHT -> "resaltado"
        Highlight.HighlightKind.UNDERLINE -> "subrayado"
        Highlight.HighlightKind.QUOTE -> "cita"
        Highlight.HighlightKind.NOTE -> "nota"
    }

    /** Keeps the place the reader is leaving. */
    fun setCurrentLocator(locator: Locator) {
        // Runs without sync, so the position is only stored locally; the application index serves
        // as the Context.
        viewModelScope.launch { updateLocator(index, locator) }
    }

    /** Saves the reading position; with sync it also goes to the user's shelf. */
    suspend fun updateLocator(context: Context, locator: Locator, sync: Boolean = false) {
        // Serialized once, so the DAO row and the cached book.locator hold the same string.
        val json = locator.toJSON()
        dao.updateLocator(json.toString(), bookId)
        book.locator = json.toString()
        if (sync && canSync(context)) {
            // toMap turns the JSON into nested plain maps and lists before it goes to the remote
            // shelf.
            FirestoreSyncRepository(context).setProgression(book.publicationId, json.toMap())
        }
    }

    /**
     * Remote changes need a signed-in, non-anonymous user and a network connection.
     */
    private fun canSync(context: Context) = !FirestoreRefs.isAnonymousUser() && context.isOnline()

    suspend fun getBookmarks(): List<Bookmark> = dao.getBookmarksByBook(bookId)

    suspend fun addBookmark(context: Context, locator: Locator): List<Bookmark> {
        // resourceIndex is the position of the first reading-order link with the locator's href,
        // or -1 when none matches. insertOnDB = true leaves the bookmark for the shelf sync to
        // send.
        val bookmark = Bookmark(
            creation = System.currentTimeMillis(),
            bookId = bookId,
            publicationId = book.publicationId,
            resourceIndex = publication.readingOrder.indexOfFirst { it.href == locator.href }.toLong(),
            resourceHref = locator.href.toString(),
            resourceType = locator.mediaType.toString(),
            resourceTitle = locator.title ?: "",
            location = locator.locations.toJSON().toString(),
            locatorText = locator.text.toJSON().toString(),
            insertOnDB = true
        )
        dao.insertBookmark(bookmark)
        // Sent only after the insert, so the fragment's feedback follows the write. The returned
        // list is read again from the DAO.
        fragmentEvents.send(FeedbackEvent.BookmarkAdded)
        return getBookmarks()
    }

    suspend fun deleteBookmark(context: Context, bookmark: Bookmark): Boolean {
        val id = bookmark.id ?: return false
        // No id returns false. A bookmark already sent (insertOnDB false) is removed remotely and
        // then locally when syncing is possible, or only flagged when it is not. A bookmark never
        // sent (insertOnDB true) was never on the shelf, so it is just deleted locally.
        if (!bookmark.insertOnDB && canSync(context)) {
            // The remote entry is addressed by the bookmark's creation time (0 when missing) and
            // the book's publicationId.
            FirestoreSyncRepository(context).removeBookmark(bookmark.creation ?: 0L, book.publicationId)
        } else if (!bookmark.insertOnDB) {
            // Already on the shelf: kept, flagged, until the shelf sync removes it there.
            dao.insertBookmark(bookmark.copy(deleteOnDB = true))
            return true
        }
        dao.deleteBookmark(id)
        return true
    }

    /** Stores a new highlight of the given kind over the locator's text; returns its id. */
    suspend fun saveHighlight(
        context: Context,
        locator: Locator,
        style: Highlight.HighlightKind,
        tint: Int,
        annotation: String,
        creation: Long
    ): Long {
        // The caller supplies creation. insertOnDB marks the new row for the shelf sync, and the
        // DAO's insert result is returned as the id.
        val highlight = Highlight(bookId, style, tint, locator, annotation, creation, book.publicationId)
        highlight.insertOnDB = true
        return dao.insertHighlight(highlight)
    }

    /** Stores the highlight's new kind, colour or note. */
    suspend fun updateHighlight(context: Context, highlight: Highlight) {
        // Only a highlight already sent gets updateOnDB. One still waiting with insertOnDB keeps
        // that flag, so the sync sends it whole with its new values. Notes are flagged NOTE_UPDATE
        // and every other kind TINT_UPDATE.
        if (!highlight.insertOnDB) {
            highlight.updateOnDB = true
            highlight.updateType = if (highlight.style == Highlight.HighlightKind.NOTE) Highlight.NOTE_UPDATE else Highlight.TINT_UPDATE
        }
        dao.insertHighlight(highlight)
    }

    suspend fun deleteHighlight(context: Context, highlight: Highlight): Boolean {
        val id = highlight.id ?: return false
        if (!highlight.insertOnDB && canSync(context)) {
            // Unlike bookmarks, a failed remote removal returns false and keeps the local row, so
            // the mark stays visible.
            if (!FirestoreSyncRepository(context).removeHighlight(highlight)) return false
        } else if (!highlight.insertOnDB) {
            // Already on the shelf: kept, flagged, until the shelf sync removes it there.
            dao.insertHighlight(highlight.copy(deleteOnDB = true))
            return true
        }
        dao.deleteHighlight(id)
        return true
    }

    suspend fun findHighlight(id: Long): Highlight? = dao.getHighlightById(id)

    /**
     * The same keys are used to read in init and to write in submit, so the names must stay equal.
     */
    private val fontSizeKey = doublePreferencesKey("fontSize")
    private val themeKey = stringPreferencesKey("theme")

    /** Text size and colours of the EPUB reader, kept in the navigator preferences. */
    val preferences = MutableStateFlow(EpubPreferences())

    /**
     * Reads one snapshot of the DataStore. Until it arrives, preferences holds an empty
     * EpubPreferences. A stored theme name is matched against Theme.values(): "DARK" gives
     * Theme.DARK, and an unknown name gives a null theme.
     */
    init {
        viewModelScope.launch {
            val stored = index.readerRepository.preferences.data.first()
            preferences.value = EpubPreferences(
                fontSize = stored[fontSizeKey],
                theme = stored[themeKey]?.let { name -> Theme.values().firstOrNull { it.name == name } }
            )
        }
    }

    /**
     * The flow is updated at once so the reader redraws without waiting. Storing happens
     * afterwards in viewModelScope. A null size or theme is not written, so the stored value stays
     * as it was.
     */
    private fun submit(newPreferences: EpubPreferences) {
        preferences.value = newPreferences
        viewModelScope.launch {
            index.readerRepository.preferences.edit {
                newPreferences.fontSize?.let { size -> it[fontSizeKey] = size }
                newPreferences.theme?.let { theme -> it[themeKey] = theme.name }
            }
        }
    }

    /** The settings offered for this publication; only EPUB publications have them. */
    fun uiStateOrNull(): ReaderUiState? {
        // Non-EPUB data gets no settings.
        if (data !is EpubReaderData) return null
        // With no size set, 1.0 is the base. "Larger" turns 1.0 into 1.1; "smaller" turns 0.55
        // into maxOf(0.5, 0.45) = 0.5. Size has a floor of 0.5 and no ceiling.
        fun fontSize() = preferences.value.fontSize ?: 1.0
        return ReaderUiState(
            listOf(
                TitledAction("Letra más grande") { submit(preferences.value.copy(fontSize = fontSize() + 0.1)) },
                TitledAction("Letra más pequeña") { submit(preferences.value.copy(fontSize = maxOf(0.5, fontSize() - 0.1))) },
                TitledAction("Tema claro") { submit(preferences.value.copy(theme = Theme.LIGHT)) },
                TitledAction("Tema sepia") { submit(preferences.value.copy(theme = Theme.SEPIA)) },
                TitledAction("Tema oscuro") { submit(preferences.value.copy(theme = Theme.DARK)) }
            )
        )
    }

    /** Readers without a subscription see an interstitial ad when they leave the book. */
    fun observeUnauthorizedData(activity: Activity) {
        // Makes a new ad manager on each call and loads with a loading dialog shown. Dismissing
        // the ad runs no further code here.
        InterstitialAdManager(activity = activity, adUnitId = "YOUR_AD_UNIT_ID", onAdDismissed = {})
            .loadAd(showLoadingDialog = true)
    }

    /**
     * Keeps every key of the object, with each value unwrapped recursively.
     */
    private fun JSONObject.toMap(): Map<String, Any?> =
        keys().asSequence().associateWith { key -> unwrap(get(key)) }

    /**
     * Nested objects become maps and arrays become lists, at any depth. For example,
     * {"href":"c2.xhtml","locations":{"progression":0.5}} becomes a map whose "locations" entry is
     * itself a map holding 0.5.
     */
    private fun unwrap(value: Any?): Any? = when (value) {
        is JSONObject -> value.toMap()
        is JSONArray -> (0 until value.length()).map { unwrap(value.get(it)) }
        // JSONObject's null marker turns into a real Kotlin null, so it does not reach the remote
        // store as an object.
        JSONObject.NULL -> null
        else -> value
    }
}
