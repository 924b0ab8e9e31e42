package readerdata

import android.util.Log
import app.book.Book
import app.development.wellefen.app.Index
import java.io.File
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.mediatype.MediaType

/** A publication opened for the reader, with the book it belongs to. */
sealed class ReaderData {
    abstract val book: Book
    abstract val publication: Publication

    /** The database id of the book, used as the id of its saved position. */
    fun requestId(): Long? = book.databaseId

    companion object {
        /** Publications opened for reading, by book id. */
        val opened = mutableMapOf<Long, ReaderData>()

        /** Opens the book's file with Readium; null when it cannot be read. */
        suspend fun open(index: Index, book: Book): ReaderData? {
            val bookId = book.databaseId ?: return null
            val href = book.href ?: return null
            return try {
                val asset = index.readium.assetRetriever.retrieve(File(href)).getOrNull() ?: return null
                val publication = index.readium.publicationOpener.open(asset).getOrNull() ?: return null
                // Only EPUB gets its own type; every other media type, PDF included, becomes
                // UnsupportedReaderData.
                val data = when (asset.mediaType) {
                    MediaType.EPUB -> EpubReaderData(book, publication, book.savedLocator())
                    else -> UnsupportedReaderData(book, publication)
                }
                // Stored only once the file has been opened.
                opened[bookId] = data
                data
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                null
            }
        }

        /**
         * Blank text, the text "null" and JSON that makes no locator all mean no saved position,
         * without failing the open.
         */
        private fun Book.savedLocator(): Locator? =
            locator?.takeIf { it.isNotBlank() && it != "null" }?.let {
                runCatching { Locator.fromJSON(JSONObject(it)) }.getOrNull()
            }
    }
}

class EpubReaderData(
    override val book: Book,
    override val publication: Publication,
    val initialLocator: Locator?
) : ReaderData()

class PdfReaderData(override val book: Book, override val publication: Publication) : ReaderData()

class AudioReaderData(override val book: Book, override val publication: Publication) : ReaderData()

class ImageReaderData(override val book: Book, override val publication: Publication) : ReaderData()

class UnsupportedReaderData(override val book: Book, override val publication: Publication) : ReaderData()
