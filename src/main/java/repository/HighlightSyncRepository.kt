package repository

import app.book.Book
import app.development.wellefen.app.Index
import app.development.wellefen.galbevo.data.model.Highlight

/** The local library in the Room database, for the reader and the quote screens. */
class HighlightSyncRepository {

    /**
     * A getter, so the DAO is read from Index at each use rather than captured when this is made.
     */
    private val dao get() = Index.databaseBookDao

    /** The book kept under this publication id, or null. */
    suspend fun getBookById(publicationId: String): Book? = dao.getBookByPublicationId(publicationId)

    /** Writes the highlight; a null id makes a new row, an existing id replaces that row. */
    suspend fun updateHighlight(highlight: Highlight) {
        dao.insertHighlight(highlight)
    }
}
