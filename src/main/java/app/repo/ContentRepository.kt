/*
 * Keeps a Book in Preferences DataStore as two encoded strings, one shared by every book of the
 * item's class and one per book id, and exposes their merge as a live StateFlow. observeBook
 * creates an IO scope, collectInto decodes both keys and combines them in that scope, and the
 * returned editor's load callback writes new values back, which DataStore then re-emits through
 * the flow.
 */
package app.repo

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import model.Item
import settings.Converter
import settings.Settings.Book
import settings.Source
import app.util.stateInSuspend

sealed class ContentRepository(
    private val dataStore: DataStore<Preferences>,
    private val item: Item,
    private val localSource: Source,
    private val remoteSource: Source,
    private val converter: Converter,
    private val defaultValue: Book,
) {
    /**
     * Per-book key, for example id 42 gives "book-42".
     */
    private fun bookKey(id: Long) = stringPreferencesKey("book-$id")
    /**
     * Key depends only on the item's name, so all ids share this value.
     */
    private fun classKey(item: Item) = stringPreferencesKey("class-${item.name}")

    private suspend fun collectInto(id: Long, scope: CoroutineScope): StateFlow<Book> {
        // A missing key or a decode failure yields defaultValue, so this flow always emits a Book.
        val localBook = dataStore.data.map { it[classKey(item)] }.map { raw ->
            var decoded: Book? = null
            if (raw != null) {
                try {
                    decoded = converter.decode(raw)
                } catch (e: Exception) {
                    Log.e("ERROR APP", e.toString())
                    Exception(e)
                }
            }
            decoded ?: defaultValue
        }
        // Same decoding as above, but for the id-specific key.
        val remoteBook = dataStore.data.map { it[bookKey(id)] }.map { raw ->
            var decoded: Book? = null
            if (raw != null) {
                try {
                    decoded = converter.decode(raw)
                } catch (e: Exception) {
                    Log.e("ERROR APP", e.toString())
                    Exception(e)
                }
            }
            decoded ?: defaultValue
        }
        // The value stored for the item's class is merged with the one stored for the book.
        val result = combine(localBook, remoteBook, Book::merge)
            .stateInSuspend(scope, SharingStarted.Eagerly)
        // With SharingStarted.Eagerly, collection begins in the given scope at once, whether or
        // not anyone subscribes.
        return result
    }

    /**
     * Two separate edits, so observers may briefly see the new class value combined with the old
     * book value.
     */
    private suspend fun loadBook(id: Long, book: Book) {
        dataStore.edit {
            it[classKey(item)] = converter.encode(localSource.extract(book))
        }
        dataStore.edit {
            it[bookKey(id)] = converter.encode(remoteSource.extract(book))
        }
    }

    suspend fun observeBook(id: Long): PreferenceEditor {
        // Each call gets its own scope, shared with the returned editor.
        val scope = CoroutineScope(Dispatchers.IO)
        val flow = collectInto(id, scope)
        return PreferenceEditor(
            flow = flow,
            scope = scope,
            load = { loadBook(id, it) }
        )
    }
}
