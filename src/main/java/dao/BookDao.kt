/*
 * Declares the queries the app runs on its local books, BOOKMARKS, HIGHLIGHTS and Reading_dates
 * tables; Room supplies the bodies. The suspend methods run once per call, while the Flow and
 * LiveData methods hand out a new list each time the table they read changes. Some queries find
 * books by their row id and others by publicationId, so callers must pass the key each query
 * names. One book's highlights are split by style, and the paired queries with = and != return or
 * delete complementary sets.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.book.Book
import app.development.wellefen.galbevo.data.model.Bookmark
import app.development.wellefen.galbevo.data.model.Highlight
import kotlinx.coroutines.flow.Flow
import model.ReadingDate

/** Room DAO for books, bookmarks, highlights and reading dates; BookDaoImpl is its generated form. */
@Dao
interface BookDao {

    /**
     * With REPLACE, a row that has the same primary key is deleted and the new one inserted; the
     * Long returned is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBook(book: Book): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmark(bookmark: Bookmark): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHighlight(highlight: Highlight): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReadingDate(readingDate: ReadingDate)

    /**
     * Sets the flag only on the book with this id; getOpenBook reads it back.
     */
    @Query("UPDATE books SET openBook = :openBook WHERE id = :id")
    suspend fun updateOpenBook(openBook: Boolean, id: Long)

    @Query("UPDATE books SET cover_url = :coverUrl WHERE id= :id")
    suspend fun updateCoverUrl(coverUrl: String, id: Long)

    /**
     * Keyed by publicationId, unlike the cover and locator updates, which use the row id.
     */
    @Query("UPDATE books SET user_rating = :userRating WHERE publicationId= :publicationId")
    suspend fun updateUserRating(userRating: Double, publicationId: String)

    @Query("UPDATE books SET creation_date = :creationDate WHERE publicationId= :publicationId")
    suspend fun updateCreationDate(creationDate: Long, publicationId: String)

    /**
     * The style is written together with the annotation, so an edit can also move a highlight to
     * another kind.
     */
    @Query("UPDATE HIGHLIGHTS SET ANNOTATION = :annotation,STYLE = :style WHERE ID = :id")
    suspend fun updateHighlightAnnotation(id: Long, annotation: String, style: Highlight.HighlightKind)

    @Query("UPDATE HIGHLIGHTS SET TINT = :tint, STYLE = :style WHERE ID = :id")
    suspend fun updateHighlightTint(id: Long, style: Highlight.HighlightKind, tint: Int)

    @Query("DELETE FROM BOOKMARKS WHERE ID = :id")
    suspend fun deleteBookmark(id: Long)

    @Query("DELETE FROM BOOKMARKS WHERE BOOK_ID = :bookId")
    suspend fun deleteBookmarksByBook(bookId: Long)

    @Query("DELETE FROM HIGHLIGHTS WHERE ID = :id")
    suspend fun deleteHighlight(id: Long)

    /**
     * Together with deleteHighlightsWithStyle, this splits one book's highlights by style; this
     * call leaves only the rows of the given style.
     */
    @Query("DELETE FROM HIGHLIGHTS WHERE BOOK_ID = :bookId AND STYLE != :style")
    suspend fun deleteHighlightsNotStyle(style: Highlight.HighlightKind, bookId: Long)

    @Query("DELETE FROM HIGHLIGHTS WHERE BOOK_ID = :bookId AND STYLE = :style")
    suspend fun deleteHighlightsWithStyle(style: Highlight.HighlightKind, bookId: Long)

    @Query("DELETE FROM BOOKMARKS")
    suspend fun deleteAllBookmarks()

    @Query("DELETE FROM HIGHLIGHTS")
    suspend fun deleteAllHighlights()

    @Query("DELETE FROM books")
    suspend fun deleteAllBooks()

    @Query("UPDATE books SET locator = :locator WHERE id= :id")
    suspend fun updateLocator(locator: String, id: Long)

    @Query("UPDATE books SET onBookshelf = :onBookshelf WHERE publicationId = :publicationId")
    suspend fun updateOnBookshelf(publicationId: String, onBookshelf: Boolean)

    /**
     * Ordered by TOTAL_PROGRESSION, so highlights come back in reading order.
     */
    @Query("SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = :bookId AND STYLE == :style ORDER BY TOTAL_PROGRESSION ASC")
    suspend fun getHighlightsByBookAndStyle(bookId: Long, style: Highlight.HighlightKind): List<Highlight>

    @Query("SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = :bookId AND STYLE != :style ORDER BY TOTAL_PROGRESSION ASC")
    suspend fun getHighlightsByBookExcludingStyle(bookId: Long, style: Highlight.HighlightKind): List<Highlight>

    /**
     * Matched by publicationId rather than BOOK_ID, and returned in no set order.
     */
    @Query("SELECT * FROM HIGHLIGHTS WHERE publicationId == :publicationId AND STYLE == :style")
    suspend fun getHighlightsByPublicationAndStyle(publicationId: String, style: Highlight.HighlightKind): List<Highlight>

    /**
     * The Flow emits the current list and then a fresh one after each change to HIGHLIGHTS.
     */
    @Query("SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = :bookId ORDER BY TOTAL_PROGRESSION ASC")
    fun observeHighlightsByBook(bookId: Long): Flow<List<Highlight>>

    @Query("SELECT * FROM HIGHLIGHTS WHERE ID = :id")
    suspend fun getHighlightById(id: Long): Highlight?

    @Query("SELECT * FROM books WHERE statusBook = :status")
    suspend fun getBooksByStatus(status: String): List<Book>

    /**
     * Returns a single Book, or null when no row has this flag value.
     */
    @Query("SELECT * FROM books WHERE openBook = :openBook")
    suspend fun getOpenBook(openBook: Boolean): Book?

    @Query("SELECT publicationId FROM books WHERE id = :id")
    suspend fun getPublicationIdById(id: Long): String?

    @Query("SELECT * FROM BOOKMARKS WHERE BOOK_ID = :bookId")
    suspend fun getBookmarksByBook(bookId: Long): List<Bookmark>

    @Query("SELECT * FROM books WHERE id = :id")
    suspend fun getBookById(id: Long): Book?

    @Query("SELECT * FROM books WHERE title = :title AND author = :author AND type = :type")
    suspend fun findBookByTitleAuthorType(title: String, author: String, type: String): Book?

    @Query("SELECT * FROM books WHERE publicationId = :publicationId")
    suspend fun getBookByPublicationId(publicationId: String): Book?

    @Query("SELECT * FROM Reading_dates WHERE publicationId = :publicationId")
    suspend fun getReadingDate(publicationId: String): ReadingDate?

    @Query("SELECT * FROM Reading_dates")
    suspend fun getAllReadingDates(): List<ReadingDate>

    @Query("SELECT * FROM books")
    suspend fun getAllBooks(): List<Book>

    @Query("SELECT id FROM books")
    suspend fun getAllBookIds(): List<Long>

    /**
     * Newest creation_date first; observeBooksOnBookshelf runs the same query as a Flow.
     */
    @Query("SELECT * FROM books WHERE onBookshelf = :onBookshelf ORDER BY creation_date DESC")
    suspend fun getBooksOnBookshelf(onBookshelf: Boolean): List<Book>

    @Query("SELECT * FROM books WHERE onBookshelf = :onBookshelf ORDER BY creation_date DESC")
    fun observeBooksOnBookshelf(onBookshelf: Boolean): Flow<List<Book>>

    /**
     * The only query here that answers through LiveData rather than Flow.
     */
    @Query("SELECT * FROM BOOKMARKS WHERE BOOK_ID = :bookId")
    fun observeBookmarksByBook(bookId: Long): LiveData<List<Bookmark>>
}
