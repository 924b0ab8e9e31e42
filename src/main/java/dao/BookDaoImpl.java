/*
 * Implements the BookDao interface on a Room database with four tables: books, BOOKMARKS,
 * highlights and Reading_dates. The constructor builds one insertion adapter per entity and one
 * reusable prepared statement per fixed write. Every write method then runs inside an explicit
 * database transaction through CoroutinesRoom.execute, returning the new row id or Kotlin's Unit.
 * Read methods bind their arguments into a pooled RoomSQLiteQuery, map each cursor row column by
 * column into Book, Bookmark, Highlight or ReadingDate objects, and release the query afterwards.
 * Three observe methods instead re-run their query whenever a named table changes, emitting
 * through a Flow or LiveData, and one Converters instance turns highlight style, locations and
 * text to and from stored strings.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;

import app.development.wellefen.galbevo.data.model.Bookmark;
import app.development.wellefen.galbevo.data.model.Converters;
import app.development.wellefen.galbevo.data.model.Highlight;

import app.book.Book;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.readium.r2.shared.publication.Locator;

import kotlin.Unit;

import model.ReadingDate;

import kotlin.coroutines.Continuation;

public final class BookDaoImpl implements BookDao {
   /**
    * The database that every adapter, shared statement, query and transaction in this class is
    * built on. The constructor stores it once, and all methods use it for beginTransaction, for
    * running queries and for invalidation tracking.
    */
   private final RoomDatabase __db;

   /**
    * Writes a whole Book row with INSERT OR REPLACE. If the new row clashes on a primary or unique
    * key, SQLite deletes the old row and inserts the new one instead of failing.
    */
   private final EntityInsertionAdapter __insertionAdapterOfBook;

   /**
    * Does the same replace-on-conflict insert for the BOOKMARKS table, binding twelve columns from
    * a Bookmark.
    */
   private final EntityInsertionAdapter __insertionAdapterOfBookmark;

   /**
    * Does a replace-on-conflict insert for the highlights table. Three of its seventeen columns
    * pass through the Converters instance before binding.
    */
   private final EntityInsertionAdapter __insertionAdapterOfHighlight;

   /**
    * Does a replace-on-conflict insert for Reading_dates. insertReadingDate calls plain insert on
    * it, so no row id comes back to the caller.
    */
   private final EntityInsertionAdapter __insertionAdapterOfReadingDate;

   /**
    * One Converters instance is shared by the highlight adapter and the highlight queries. Because
    * of this, the text written into STYLE and the text later bound to filter by STYLE come from
    * the same styleToString method.
    */
   private final Converters __converters = new Converters();

   /**
    * Sets openBook on the row with a given id. updateOpenBook acquires this statement, binds the
    * flag and the id, then releases it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateOpenBook;

   /**
    * Sets categories on every row whose publicationId matches, so rows sharing that value all
    * change together.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateCategories;

   /**
    * Sets pageLink on every row whose publicationId matches.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdatePageLink;

   /**
    * Sets videoLink on every row whose publicationId matches.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateVideoLink;

   /**
    * Sets cover_url on the row with a given id; updateCoverUrl acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateCoverUrl;

   /**
    * Sets statusBook on every row whose publicationId matches; getBooksByStatus later filters on
    * this column.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateStatusBook;

   /**
    * Sets user_rating on every row matching a publicationId; updateUserRating acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateUserRating;

   /**
    * Sets creation_date by publicationId. This is the column the bookshelf queries sort on.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateCreationDate;

   /**
    * Deletes the books row with a given id.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteBook;

   /**
    * Rewrites ANNOTATION and STYLE together on one highlight; updateHighlightAnnotation acquires
    * it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateHighlightAnnotation;

   /**
    * Rewrites TINT and STYLE together on one highlight; updateHighlightTint acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateHighlightTint;

   /**
    * Deletes one bookmark by ID; deleteBookmark acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

   /**
    * Deletes every bookmark with one BOOK_ID; deleteBookmarksByBook acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteBookmarksByBook;

   /**
    * Deletes one highlight by ID; deleteHighlight acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteHighlight;

   /**
    * Deletes a book's highlights whose style differs from the one given; deleteHighlightsNotStyle
    * acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteHighlightsNotStyle;

   /**
    * Deletes a book's highlights of exactly one style; deleteHighlightsWithStyle acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteHighlightsWithStyle;

   /**
    * Empties BOOKMARKS; deleteAllBookmarks acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAllBookmarks;

   /**
    * Empties HIGHLIGHTS; deleteAllHighlights acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAllHighlights;

   /**
    * Empties books; deleteAllBooks acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAllBooks;

   /**
    * Sets locator on the row with a given id; updateLocator acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateLocator;

   /**
    * Sets onBookshelf by publicationId; updateOnBookshelf acquires it.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateOnBookshelf;

   /**
    * Creates every adapter and shared statement up front, all tied to the given database. A
    * SharedSQLiteStatement compiles its SQL only when it is first acquired, so building them here
    * costs just object creation. After the constructor returns, these fields never change, and
    * each write method only acquires the statement it needs.
    */
   public BookDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
         @Override
         protected String createQuery() {
            // Twenty-eight columns and twenty-eight placeholders. The n-th column name pairs with
            // bind index n in bindEntity, so adding or reordering a column means changing both
            // places together. For example, openBook is column 28 and is bound at index 28.
            return "INSERT OR REPLACE INTO `books` (`id`,`publicationId`,`CREATION_DATE`,`href`,`title`,`genre`,`author`,`identifier`,`locator`,`type`,`cover_url`,`categories`,`statusBook`,`user_rating`,`book_rating`,`countRatings`,`uploadedByUser`,`pages`,`description`,`onBookshelf`,`coverByte`,`insertOnDB`,`deleteHighlights`,`deleteQuotes`,`deleteBookmarks`,`pageLink`,`videoLink`,`openBook`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Book value) {
            // bind only forwards to bindEntity, so all Book-to-column mapping lives in the one
            // method below.
            bindEntity(stmt, value);
         }

         // Binds one Book into the statement by 1-based index. Fields that may be null (id,
         // creation, href, identifier, locator, type, description and cover bytes) are checked and
         // sent as SQL NULL. Every other text field is bound directly, so those getters must
         // return non-null strings. Each boolean is written as 1 or 0.
         protected void bindEntity(SupportSQLiteStatement stmt, Book value) {
            // getDatabaseId yields a boxed value. Testing for null before bindLong avoids unboxing
            // null, and a null id is written as SQL NULL.
            if (value.getDatabaseId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getDatabaseId());
            }
            // publicationId is bound with no null check, unlike id and creation on either side of
            // it. The readers below also read it without an isNull test.
            stmt.bindString(2, value.getPublicationId());
            if (value.getCreation() == null) {
               stmt.bindNull(3);
            } else {
               // creation is boxed like the id. When present it is stored as a long, and the
               // bookshelf queries later sort on this column in descending order.
               stmt.bindLong(3, value.getCreation());
            }
            if (value.getHref() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getHref());
            }
            stmt.bindString(5, value.getTitle());
            stmt.bindString(6, value.getGenre());
            stmt.bindString(7, value.getAuthor());
            if (value.getIdentifier() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getIdentifier());
            }
            if (value.getLocator() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getLocator());
            }
            if (value.getType() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getType());
            }
            stmt.bindString(11, value.getCoverUrl());
            stmt.bindString(12, value.getCategories());
            stmt.bindString(13, value.getReadingStatus());
            // user_rating and book_rating are stored as doubles, while countRatings at index 16
            // goes in as an integer and is read back with getInt.
            stmt.bindDouble(14, value.getUserRating());
            stmt.bindDouble(15, value.getBookRating());
            stmt.bindLong(16, value.getCountRatings());
            // Stores true as 1 and false as 0. The readers turn any non-zero value back into true.
            final int _tmp = value.getUploadedByUser() ? 1 : 0;
            stmt.bindLong(17, _tmp);
            stmt.bindString(18, value.getPages());
            if (value.getDescription() == null) {
               stmt.bindNull(19);
            } else {
               stmt.bindString(19, value.getDescription());
            }
            final int _tmp_1 = value.getOnBookshelf() ? 1 : 0;
            stmt.bindLong(20, _tmp_1);
            if (value.getCoverByte() == null) {
               stmt.bindNull(21);
            } else {
               // Cover image bytes go into a BLOB column and come back through getBlob. A missing
               // cover is stored as NULL, not as an empty array.
               stmt.bindBlob(21, value.getCoverByte());
            }
            final int _tmp_2 = value.getInsertOnDB() ? 1 : 0;
            stmt.bindLong(22, _tmp_2);
            final int _tmp_3 = value.getDeleteHighlights() ? 1 : 0;
            stmt.bindLong(23, _tmp_3);
            final int _tmp_4 = value.getDeleteQuotes() ? 1 : 0;
            stmt.bindLong(24, _tmp_4);
            final int _tmp_5 = value.getDeleteBookmarks() ? 1 : 0;
            stmt.bindLong(25, _tmp_5);
            // pageLink and videoLink are bound without null checks, so a Book must carry strings
            // for both, even if they are empty.
            stmt.bindString(26, value.getPageLink());
            stmt.bindString(27, value.getVideoLink());
            final int _tmp_6 = value.getOpenBook() ? 1 : 0;
            // openBook is the last column. getOpenBook later selects rows by this stored 1 or 0.
            stmt.bindLong(28, _tmp_6);
         }
      };
      this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
         @Override
         protected String createQuery() {
            // Twelve columns in the same order as the bind indexes in bindEntity below. The table
            // name is written in capitals here and in the delete statements; SQLite treats any
            // casing of it as the same table.
            return "INSERT OR REPLACE INTO `BOOKMARKS` (`ID`,`CREATION_DATE`,`BOOK_ID`,`PUBLICATION_ID`,`RESOURCE_INDEX`,`RESOURCE_HREF`,`RESOURCE_TYPE`,`RESOURCE_TITLE`,`LOCATION`,`LOCATOR_TEXT`,`INSERT_ON_DB`,`DELETE_ON_DB`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Bookmark value) {
            bindEntity(stmt, value);
         }

         // Binds one Bookmark. Only ID and CREATION_DATE may be null. BOOK_ID and RESOURCE_INDEX
         // are primitives and are always bound, and the six text fields must be non-null.
         protected void bindEntity(SupportSQLiteStatement stmt, Bookmark value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getId());
            }
            if (value.getCreation() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, value.getCreation());
            }
            // BOOK_ID links the bookmark to a book id. deleteBookmarksByBook and both bookmark
            // queries select on this value.
            stmt.bindLong(3, value.getBookId());
            stmt.bindString(4, value.getPublicationId());
            stmt.bindLong(5, value.getResourceIndex());
            stmt.bindString(6, value.getResourceHref());
            stmt.bindString(7, value.getResourceType());
            stmt.bindString(8, value.getResourceTitle());
            stmt.bindString(9, value.getLocation());
            stmt.bindString(10, value.getLocatorText());
            // Both flags are stored as 1 or 0 and read back as true for any non-zero value.
            final int _tmp = value.getInsertOnDB() ? 1 : 0;
            stmt.bindLong(11, _tmp);
            final int _tmp_1 = value.getDeleteOnDB() ? 1 : 0;
            stmt.bindLong(12, _tmp_1);
         }
      };
      this.__insertionAdapterOfHighlight = new EntityInsertionAdapter<Highlight>(__db) {
         @Override
         protected String createQuery() {
            // Seventeen columns. publicationId is the one column written in mixed case here, and
            // the readers look it up under that same spelling.
            return "INSERT OR REPLACE INTO `highlights` (`ID`,`CREATION_DATE`,`BOOK_ID`,`STYLE`,`TINT`,`HREF`,`TYPE`,`CHAPTER`,`TOTAL_PROGRESSION`,`LOCATIONS`,`TEXT`,`ANNOTATION`,`publicationId`,`INSERT_ON_DB`,`DELETE_ON_DB`,`UPDATE_ON_DB`,`UPDATE_TYPE`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, Highlight value) {
            bindEntity(stmt, value);
         }

         // Binds one Highlight. ID, CREATION_DATE and CHAPTER may be null. STYLE, LOCATIONS and
         // TEXT are produced by the converter, and the remaining text fields, including ANNOTATION
         // and UPDATE_TYPE, must be non-null.
         protected void bindEntity(SupportSQLiteStatement stmt, Highlight value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getId());
            }
            if (value.getCreation() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, value.getCreation());
            }
            stmt.bindLong(3, value.getBookId());
            // The enum is stored as the string styleToString returns. Every query that filters on
            // STYLE converts its argument with the same method, so a highlight stored with one
            // kind matches a later filter for that kind.
            final String _tmp = __converters.styleToString(value.getStyle());
            stmt.bindString(4, _tmp);
            // Tint is an int widened to a long for binding; readers fetch it back with getInt.
            stmt.bindLong(5, value.getTint());
            stmt.bindString(6, value.getHref());
            stmt.bindString(7, value.getType());
            if (value.getChapter() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getChapter());
            }
            // TOTAL_PROGRESSION is the sort key of the by-book highlight queries, which list
            // highlights in ascending order of this value.
            stmt.bindDouble(9, value.getTotalProgression());
            // Locations and text objects are flattened to strings before binding. The readers
            // rebuild them with stringToLocations and stringToText, so if the converter changes,
            // both directions must stay in step.
            final String _tmp_1 = __converters.locationsToString(value.getLocations());
            stmt.bindString(10, _tmp_1);
            final String _tmp_2 = __converters.textToString(value.getText());
            stmt.bindString(11, _tmp_2);
            stmt.bindString(12, value.getAnnotation());
            stmt.bindString(13, value.getPublicationId());
            // The three sync flags are stored as 1 or 0, like the booleans in the other adapters.
            final int _tmp_3 = value.getInsertOnDB() ? 1 : 0;
            stmt.bindLong(14, _tmp_3);
            final int _tmp_4 = value.getDeleteOnDB() ? 1 : 0;
            stmt.bindLong(15, _tmp_4);
            final int _tmp_5 = value.getUpdateOnDB() ? 1 : 0;
            stmt.bindLong(16, _tmp_5);
            stmt.bindString(17, value.getUpdateType());
         }
      };
      this.__insertionAdapterOfReadingDate = new EntityInsertionAdapter<ReadingDate>(__db) {
         @Override
         protected String createQuery() {
            // Four columns. dateId may be null, while publicationId, startDate and endDate are
            // stored as text.
            return "INSERT OR REPLACE INTO `Reading_dates` (`dateId`,`publicationId`,`startDate`,`endDate`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement stmt, ReadingDate value) {
            bindEntity(stmt, value);
         }

         // Binds one ReadingDate. Only dateId is null-checked, and the two dates are kept exactly
         // as the strings given, with no parsing here.
         protected void bindEntity(SupportSQLiteStatement stmt, ReadingDate value) {
            if (value.getDateId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, value.getDateId());
            }
            stmt.bindString(2, value.getPublicationId());
            stmt.bindString(3, value.getStartDate());
            stmt.bindString(4, value.getEndDate());
         }
      };
      this.__preparedStmtOfUpdateOpenBook = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET openBook = ? WHERE id = ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateCategories = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET categories = ? WHERE publicationId= ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdatePageLink = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET pageLink = ? WHERE publicationId = ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateVideoLink = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET videoLink = ? WHERE publicationId = ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateCoverUrl = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET cover_url = ? WHERE id= ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateStatusBook = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET statusBook = ? WHERE publicationId= ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateUserRating = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET user_rating = ? WHERE publicationId= ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateCreationDate = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // creation_date here and CREATION_DATE in the insert name the same column, because
            // SQLite compares identifiers without regard to case.
            final String _query = "UPDATE books SET creation_date = ? WHERE publicationId= ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM books WHERE id = ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateHighlightAnnotation = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // ANNOTATION and STYLE both change in one statement, so a caller changing only the
            // annotation must still pass the style to keep.
            final String _query = "UPDATE HIGHLIGHTS SET ANNOTATION = ?,STYLE = ? WHERE ID = ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateHighlightTint = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // The placeholder order is TINT, STYLE, ID. updateHighlightTint binds in that order
            // even though its parameters arrive as id, style, tint.
            final String _query = "UPDATE HIGHLIGHTS SET TINT = ?, STYLE = ? WHERE ID = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM BOOKMARKS WHERE ID = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteBookmarksByBook = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM BOOKMARKS WHERE BOOK_ID = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteHighlight = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM HIGHLIGHTS WHERE ID = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteHighlightsNotStyle = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Placeholder 1 is the book id and placeholder 2 is the style. Rows whose STYLE is
            // NULL survive, because NULL != value is never true in SQL.
            final String _query = "DELETE FROM HIGHLIGHTS WHERE BOOK_ID = ? AND STYLE != ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteHighlightsWithStyle = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Deletes rows whose STYLE equals the converted style. Together with the NOT form
            // above, the two statements cover every non-NULL style of a book.
            final String _query = "DELETE FROM HIGHLIGHTS WHERE BOOK_ID = ? AND STYLE = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteAllBookmarks = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // There is no WHERE clause, so every bookmark of every book is removed.
            final String _query = "DELETE FROM BOOKMARKS";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteAllHighlights = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM HIGHLIGHTS";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteAllBooks = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Only the books table is named, and this statement removes rows from no other table.
            final String _query = "DELETE FROM books";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateLocator = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "UPDATE books SET locator = ? WHERE id= ?";
            return _query;
         }
      };
      this.__preparedStmtOfUpdateOnBookshelf = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Placeholder 1 is the 1 or 0 flag and placeholder 2 is the publicationId.
            // updateOnBookshelf receives these two in the opposite order.
            final String _query = "UPDATE books SET onBookshelf = ? WHERE publicationId = ?";
            return _query;
         }
      };
   }

   // This DAO needs no type converters supplied at runtime.
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Suspends until the Book is written, then returns the rowid of the written row. The true
    * argument makes CoroutinesRoom run the Callable on the database's transaction executor.
    * Inside, the insert is wrapped in an explicit transaction, so a failed insert leaves nothing
    * behind. Seen from Java, the Object result is either the Long or the coroutine suspension
    * marker.
    */
   @Override
   public Object insertBook(final Book book, final Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            // The transaction begins before the insert. If insertAndReturnId throws,
            // setTransactionSuccessful never runs, and endTransaction in finally rolls the work
            // back.
            __db.beginTransaction();
            try {
               // With INSERT OR REPLACE, a clash on a key replaces the old row instead of raising
               // an error, so the id returned is that of the row now stored.
               final Long _result = __insertionAdapterOfBook.insertAndReturnId(book);
               // Marks the work to be committed. It must come after the insert and before
               // endTransaction, since endTransaction commits only a transaction marked
               // successful.
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               // Runs on every path, so the transaction opened above is always closed on this
               // thread, whether the insert succeeded or threw.
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Uses the same insert-in-transaction pattern as insertBook for a Bookmark and returns the new
    * row id. A Bookmark that clashes on a key replaces the stored row.
    */
   @Override
   public Object insertBookmark(final Bookmark bookmark,
      final Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            // Opens the transaction before binding. The binding happens inside insertAndReturnId,
            // so a failing getter also ends in rollback.
            __db.beginTransaction();
            try {
               final Long _result = __insertionAdapterOfBookmark.insertAndReturnId(bookmark);
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Inserts a Highlight in its own transaction and returns the row id. The binding step converts
    * style, locations and text to strings, so an exception from the converter aborts the insert
    * before commit and the transaction rolls back.
    */
   @Override
   public Object insertHighlight(final Highlight highlight,
      final Continuation<? super Long> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            __db.beginTransaction();
            try {
               // The id returned is the rowid SQLite reports for this insert. Later
               // updateHighlightAnnotation, updateHighlightTint, deleteHighlight and
               // getHighlightById calls can select the row by it.
               final Long _result = __insertionAdapterOfHighlight.insertAndReturnId(highlight);
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Writes a ReadingDate with plain insert, which returns nothing, so the caller receives Unit
    * instead of an id. Any exception still skips setTransactionSuccessful and rolls the
    * transaction back.
    */
   @Override
   public Object insertReadingDate(final ReadingDate readingDate,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // insert, unlike insertAndReturnId, discards the row id of the written row.
               __insertionAdapterOfReadingDate.insert(readingDate);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   /**
    * Sets openBook for the book with this id. The shared statement is acquired and bound before
    * the transaction begins, and the update runs inside the transaction. The outer finally
    * releases the statement even when the update throws. The row count from executeUpdateDelete is
    * ignored, so an id that matches nothing changes nothing and raises no error.
    */
   @Override
   public Object updateOpenBook(final boolean openBook, final long id,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // acquire returns the single shared compiled statement, or a newly compiled one if
            // another caller currently holds it.
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenBook.acquire();
            int _argIndex = 1;
            // Binds true as 1 and false as 0, the same encoding the insert adapter uses for
            // openBook.
            final int _tmp = openBook ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            // Index 2 is the WHERE id placeholder. Indexes follow the order of the ? marks in the
            // SQL, not the order of the method's parameters.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               // Releasing hands the statement back for the next acquire. Without it, every later
               // call would compile a fresh statement instead of reusing this one.
               __preparedStmtOfUpdateOpenBook.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Replaces cover_url for the book with this id inside a transaction. coverUrl is bound with
    * bindString, so it must not be null. An unmatched id changes nothing.
    */
   @Override
   public Object updateCoverUrl(final String coverUrl, final long id,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCoverUrl.acquire();
            int _argIndex = 1;
            _stmt.bindString(_argIndex, coverUrl);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  // executeUpdateDelete returns the number of rows changed, and that number is
                  // dropped here.
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               // Released in the outer finally so the shared statement is free again even if
               // beginTransaction or the update throws.
               __preparedStmtOfUpdateCoverUrl.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Stores userRating as a double on every books row with this publicationId. If several rows
    * share that publicationId, all of them change; if none do, nothing happens.
    */
   @Override
   public Object updateUserRating(final double userRating, final String publicationId,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserRating.acquire();
            int _argIndex = 1;
            // A double is bound to keep fractional ratings; for example, 3.5 is stored as 3.5, not
            // as 3.
            _stmt.bindDouble(_argIndex, userRating);
            _argIndex = 2;
            _stmt.bindString(_argIndex, publicationId);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateUserRating.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Writes creationDate as a long into CREATION_DATE for rows with this publicationId. The
    * bookshelf queries sort by this column in descending order, so a larger value moves the book
    * earlier in those lists. For example, with dates 100 and 200, the book with 200 is listed
    * first.
    */
   @Override
   public Object updateCreationDate(final long creationDate, final String publicationId,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCreationDate.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, creationDate);
            _argIndex = 2;
            _stmt.bindString(_argIndex, publicationId);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateCreationDate.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Replaces ANNOTATION and STYLE of the highlight with this id. The parameters come as id,
    * annotation, style, but the SQL wants the annotation at 1, the style at 2 and the id at 3, so
    * the binding below reorders them. Any change to either side must keep these indexes aligned.
    */
   @Override
   public Object updateHighlightAnnotation(final long id, final String annotation, final Highlight.HighlightKind style,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHighlightAnnotation.acquire();
            int _argIndex = 1;
            _stmt.bindString(_argIndex, annotation);
            _argIndex = 2;
            // The style enum is converted with the same method the insert adapter uses, so the
            // stored text stays comparable with the style filters in the queries and deletes.
            final String _tmp = __converters.styleToString(style);
            _stmt.bindString(_argIndex, _tmp);
            _argIndex = 3;
            // The id is bound last because the WHERE placeholder is the third ? in the SQL.
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateHighlightAnnotation.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Replaces TINT and STYLE of one highlight. The parameters arrive as id, style, tint and are
    * bound as tint at 1, style at 2 and id at 3, matching the placeholders.
    */
   @Override
   public Object updateHighlightTint(final long id, final Highlight.HighlightKind style, final int tint,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHighlightTint.acquire();
            int _argIndex = 1;
            // The int tint is widened to a long for binding; readers fetch it back with getInt.
            _stmt.bindLong(_argIndex, tint);
            _argIndex = 2;
            final String _tmp = __converters.styleToString(style);
            _stmt.bindString(_argIndex, _tmp);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateHighlightTint.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Deletes the bookmark with this ID in a transaction. Deleting an ID that is not present does
    * nothing and raises no error.
    */
   @Override
   public Object deleteBookmark(final long id, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteBookmark.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Deletes every bookmark whose BOOK_ID equals bookId in one statement. The book's bookmarks
    * therefore all disappear together, or, if the statement fails, none do.
    */
   @Override
   public Object deleteBookmarksByBook(final long bookId,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmarksByBook.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, bookId);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteBookmarksByBook.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Deletes one highlight by ID. Once the change is committed, the Flow from
    * observeHighlightsByBook can emit a fresh list without the removed row.
    */
   @Override
   public Object deleteHighlight(final long id, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHighlight.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteHighlight.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Deletes a book's highlights whose STYLE differs from the given kind. The parameters come as
    * style, bookId, but the SQL takes bookId first. For example, for book 7 and kind K, rows of
    * book 7 stored with any other kind are removed, while rows stored as K stay. Rows whose STYLE
    * is NULL match neither this nor the equality delete.
    */
   @Override
   public Object deleteHighlightsNotStyle(final Highlight.HighlightKind style, final long bookId,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHighlightsNotStyle.acquire();
            int _argIndex = 1;
            // bookId goes to index 1 even though style is the first parameter, because BOOK_ID is
            // the first placeholder in the SQL.
            _stmt.bindLong(_argIndex, bookId);
            _argIndex = 2;
            // The kind is converted to its stored text so that the != comparison is between
            // strings.
            final String _tmp = __converters.styleToString(style);
            _stmt.bindString(_argIndex, _tmp);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteHighlightsNotStyle.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Deletes only the book's highlights stored with the given kind, which within that book is the
    * complement of deleteHighlightsNotStyle. Here too bookId is bound first, although style is the
    * first parameter.
    */
   @Override
   public Object deleteHighlightsWithStyle(final Highlight.HighlightKind style, final long bookId,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHighlightsWithStyle.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, bookId);
            _argIndex = 2;
            final String _tmp = __converters.styleToString(style);
            _stmt.bindString(_argIndex, _tmp);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteHighlightsWithStyle.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Removes every bookmark. No arguments are bound, yet the statement is still acquired and
    * released, so the shared instance is reused.
    */
   @Override
   public Object deleteAllBookmarks(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBookmarks.acquire();
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteAllBookmarks.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Removes every highlight in one transaction. The Flow from observeHighlightsByBook then emits
    * empty lists.
    */
   @Override
   public Object deleteAllHighlights(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHighlights.acquire();
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteAllHighlights.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Removes every books row in one transaction; the statement names only the books table.
    */
   @Override
   public Object deleteAllBooks(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBooks.acquire();
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteAllBooks.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Stores locator text for the book with this id. locator must be non-null here for bindString,
    * even though the insert adapter writes a null locator as NULL.
    */
   @Override
   public Object updateLocator(final String locator, final long id,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocator.acquire();
            int _argIndex = 1;
            _stmt.bindString(_argIndex, locator);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateLocator.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Sets onBookshelf for rows with this publicationId. The parameters come as publicationId,
    * onBookshelf, but the flag is bound first, as 1 or 0, to match the placeholder order. Once the
    * change is committed, the Flow from observeBooksOnBookshelf emits again.
    */
   @Override
   public Object updateOnBookshelf(final String publicationId, final boolean onBookshelf,
      final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnBookshelf.acquire();
            int _argIndex = 1;
            final int _tmp = onBookshelf ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindString(_argIndex, publicationId);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfUpdateOnBookshelf.release(_stmt);
            }
         }
      }, $completion);
   }

   /**
    * Lists a book's highlights of one style, sorted by TOTAL_PROGRESSION in ascending order. For
    * example, progressions 0.7, 0.1 and 0.4 come back as 0.1, 0.4, 0.7. Arguments are bound on the
    * calling thread, the cursor is read on Room's query executor, and no match gives an empty
    * list, not null.
    */
   @Override
   public Object getHighlightsByBookAndStyle(final long bookId, final Highlight.HighlightKind style,
      final Continuation<? super List<Highlight>> $completion) {
      // In SQLite, == means the same as =, so this is a plain equality test on the converted style
      // text.
      final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ? AND STYLE == ? ORDER BY TOTAL_PROGRESSION ASC";
      // Takes a pooled query object sized for two arguments. It must go back to the pool after
      // use, which the finally block below does.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, bookId);
      _argIndex = 2;
      final String _tmp = __converters.styleToString(style);
      _statement.bindString(_argIndex, _tmp);
      // The signal is handed to CoroutinesRoom.execute, which cancels it when the awaiting
      // coroutine is cancelled.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false runs the read outside any transaction, on the query executor.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Highlight>>() {
         @Override
         public List<Highlight> call() throws Exception {
            // false tells DBUtil not to copy the cursor into memory first, so rows are read
            // straight from it.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // Column positions are resolved once per call, not once per row.
               // getColumnIndexOrThrow throws if a name is absent, so renaming a table column
               // without changing these strings fails here, at read time.
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
               final int _cursorIndexOfTint = CursorUtil.getColumnIndexOrThrow(_cursor, "TINT");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
               final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAPTER");
               final int _cursorIndexOfTotalProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "TOTAL_PROGRESSION");
               final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATIONS");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
               final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final int _cursorIndexOfUpdateOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_ON_DB");
               final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TYPE");
               // Sized to the row count so the list does not resize while filling; zero rows give
               // an empty list.
               final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
               // A new cursor sits before the first row, so the loop body runs once per row and
               // not at all for an empty result.
               while (_cursor.moveToNext()) {
                  final Highlight _item;
                  final Long _tmpId;
                  // ID is nullable in Highlight, so a NULL column becomes null, not 0.
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  // BOOK_ID is read into a primitive, with no null test.
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpStyle;
                  _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
                  final Highlight.HighlightKind _tmpStyle_1;
                  // Rebuilds the enum from the stored text; this is the inverse of the
                  // styleToString call in the insert adapter.
                  _tmpStyle_1 = __converters.stringToStyle(_tmpStyle);
                  final int _tmpTint;
                  _tmpTint = _cursor.getInt(_cursorIndexOfTint);
                  final String _tmpHref;
                  _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  final String _tmpType;
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                  final String _tmpChapter;
                  if (_cursor.isNull(_cursorIndexOfChapter)) {
                     _tmpChapter = null;
                  } else {
                     _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                  }
                  final double _tmpTotalProgression;
                  // This double is the same value the ORDER BY sorted on.
                  _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
                  final String _tmpLocations;
                  _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
                  final Locator.Locations _tmpLocations_1;
                  // Rebuilds the locations object from its stored string form.
                  _tmpLocations_1 = __converters.stringToLocations(_tmpLocations);
                  final String _tmpText;
                  _tmpText = _cursor.getString(_cursorIndexOfText);
                  final Locator.Text _tmpText_1;
                  // Rebuilds the text object from its stored string form.
                  _tmpText_1 = __converters.stringToText(_tmpText);
                  final String _tmpAnnotation;
                  _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  // Any non-zero integer reads as true: 1 gives true and 0 gives false.
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  final boolean _tmpUpdateOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateOnDB);
                  _tmpUpdateOnDB = _tmp_2 != 0;
                  final String _tmpUpdateType;
                  _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
                  // The seventeen arguments follow the Highlight constructor's order, which is
                  // also the column order of the insert adapter.
                  _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpChapter,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation,_tmpPublicationId,_tmpInsertOnDB,_tmpDeleteOnDB,_tmpUpdateOnDB,_tmpUpdateType);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // The cursor is closed before the query object goes back to the pool, whether the
               // loop finished or threw.
               _cursor.close();
               // After release, the pooled query may be handed to another caller, so nothing here
               // touches it again.
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Works like getHighlightsByBookAndStyle, except the filter keeps every style but the given
    * one; results are still sorted by TOTAL_PROGRESSION in ascending order. Highlights whose STYLE
    * is NULL appear in neither list, since NULL != value is never true.
    */
   @Override
   public Object getHighlightsByBookExcludingStyle(final long bookId,
      final Highlight.HighlightKind style,
      final Continuation<? super List<Highlight>> $completion) {
      // != in the WHERE clause keeps the book's rows whose STYLE text differs from the converted
      // argument.
      final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ? AND STYLE != ? ORDER BY TOTAL_PROGRESSION ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, bookId);
      _argIndex = 2;
      // Converted with the same method as the stored values, so the comparison is between text
      // values.
      final String _tmp = __converters.styleToString(style);
      _statement.bindString(_argIndex, _tmp);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Highlight>>() {
         @Override
         public List<Highlight> call() throws Exception {
            // The read runs on the query executor; this single SELECT needs no transaction.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
               final int _cursorIndexOfTint = CursorUtil.getColumnIndexOrThrow(_cursor, "TINT");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
               final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAPTER");
               final int _cursorIndexOfTotalProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "TOTAL_PROGRESSION");
               final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATIONS");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
               final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final int _cursorIndexOfUpdateOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_ON_DB");
               final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TYPE");
               // An empty result gives an empty list, not null.
               final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Highlight _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpStyle;
                  _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
                  final Highlight.HighlightKind _tmpStyle_1;
                  _tmpStyle_1 = __converters.stringToStyle(_tmpStyle);
                  final int _tmpTint;
                  _tmpTint = _cursor.getInt(_cursorIndexOfTint);
                  final String _tmpHref;
                  _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  final String _tmpType;
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                  final String _tmpChapter;
                  if (_cursor.isNull(_cursorIndexOfChapter)) {
                     _tmpChapter = null;
                  } else {
                     _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                  }
                  final double _tmpTotalProgression;
                  _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
                  final String _tmpLocations;
                  _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
                  final Locator.Locations _tmpLocations_1;
                  _tmpLocations_1 = __converters.stringToLocations(_tmpLocations);
                  final String _tmpText;
                  _tmpText = _cursor.getString(_cursorIndexOfText);
                  final Locator.Text _tmpText_1;
                  _tmpText_1 = __converters.stringToText(_tmpText);
                  final String _tmpAnnotation;
                  _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  final boolean _tmpUpdateOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateOnDB);
                  _tmpUpdateOnDB = _tmp_2 != 0;
                  final String _tmpUpdateType;
                  _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
                  // Construction mirrors the by-style query: the same seventeen columns in the
                  // same order.
                  _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpChapter,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation,_tmpPublicationId,_tmpInsertOnDB,_tmpDeleteOnDB,_tmpUpdateOnDB,_tmpUpdateType);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // Close and release happen in finally, so a mapping error still frees both the
               // cursor and the query.
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Finds highlights by publicationId text instead of book id, filtered to one style. The SQL has
    * no ORDER BY, so the order of the returned list is whatever SQLite produces, and callers
    * should not depend on it.
    */
   @Override
   public Object getHighlightsByPublicationAndStyle(final String publicationId,
      final Highlight.HighlightKind style,
      final Continuation<? super List<Highlight>> $completion) {
      final String _sql = "SELECT * FROM HIGHLIGHTS WHERE publicationId == ? AND STYLE == ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      // publicationId is bound with bindString, so a null argument is not accepted.
      _statement.bindString(_argIndex, publicationId);
      _argIndex = 2;
      final String _tmp = __converters.styleToString(style);
      _statement.bindString(_argIndex, _tmp);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Highlight>>() {
         @Override
         public List<Highlight> call() throws Exception {
            // Follows the same read path as the other highlight queries; only the WHERE clause
            // differs.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
               final int _cursorIndexOfTint = CursorUtil.getColumnIndexOrThrow(_cursor, "TINT");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
               final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAPTER");
               final int _cursorIndexOfTotalProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "TOTAL_PROGRESSION");
               final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATIONS");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
               final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final int _cursorIndexOfUpdateOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_ON_DB");
               final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TYPE");
               final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Highlight _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpStyle;
                  _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
                  final Highlight.HighlightKind _tmpStyle_1;
                  _tmpStyle_1 = __converters.stringToStyle(_tmpStyle);
                  final int _tmpTint;
                  _tmpTint = _cursor.getInt(_cursorIndexOfTint);
                  final String _tmpHref;
                  _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  final String _tmpType;
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                  final String _tmpChapter;
                  if (_cursor.isNull(_cursorIndexOfChapter)) {
                     _tmpChapter = null;
                  } else {
                     _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                  }
                  final double _tmpTotalProgression;
                  _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
                  final String _tmpLocations;
                  _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
                  final Locator.Locations _tmpLocations_1;
                  _tmpLocations_1 = __converters.stringToLocations(_tmpLocations);
                  final String _tmpText;
                  _tmpText = _cursor.getString(_cursorIndexOfText);
                  final Locator.Text _tmpText_1;
                  _tmpText_1 = __converters.stringToText(_tmpText);
                  final String _tmpAnnotation;
                  _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  final boolean _tmpUpdateOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateOnDB);
                  _tmpUpdateOnDB = _tmp_2 != 0;
                  final String _tmpUpdateType;
                  _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
                  // Each row becomes one Highlight, and rows are not de-duplicated.
                  _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpChapter,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation,_tmpPublicationId,_tmpInsertOnDB,_tmpDeleteOnDB,_tmpUpdateOnDB,_tmpUpdateType);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Returns a Flow of a book's highlights ordered by TOTAL_PROGRESSION. Collecting it runs the
    * query, and each later committed write to HIGHLIGHTS makes Room run it again and emit the new
    * list. Every run reuses the bound query object, so it is not released after each read;
    * finalize releases it once the Callable is garbage-collected.
    */
   @Override
   public Flow observeHighlightsByBook(final long bookId) {
      final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ? ORDER BY TOTAL_PROGRESSION ASC";
      // Bound once here, so every re-run of the Flow reads with this same book id.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, bookId);
      // The table list tells Room which table changes trigger a re-query. A write to books alone
      // does not re-run this one.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"HIGHLIGHTS"}, new Callable<List<Highlight>>() {
         @Override
         public List<Highlight> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
               final int _cursorIndexOfTint = CursorUtil.getColumnIndexOrThrow(_cursor, "TINT");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
               final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAPTER");
               final int _cursorIndexOfTotalProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "TOTAL_PROGRESSION");
               final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATIONS");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
               final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final int _cursorIndexOfUpdateOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_ON_DB");
               final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TYPE");
               // Each emission is a freshly built list, so later emissions never modify a list
               // that was already delivered.
               final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Highlight _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpStyle;
                  _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
                  final Highlight.HighlightKind _tmpStyle_1;
                  _tmpStyle_1 = __converters.stringToStyle(_tmpStyle);
                  final int _tmpTint;
                  _tmpTint = _cursor.getInt(_cursorIndexOfTint);
                  final String _tmpHref;
                  _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  final String _tmpType;
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                  final String _tmpChapter;
                  if (_cursor.isNull(_cursorIndexOfChapter)) {
                     _tmpChapter = null;
                  } else {
                     _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                  }
                  final double _tmpTotalProgression;
                  _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
                  final String _tmpLocations;
                  _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
                  final Locator.Locations _tmpLocations_1;
                  _tmpLocations_1 = __converters.stringToLocations(_tmpLocations);
                  final String _tmpText;
                  _tmpText = _cursor.getString(_cursorIndexOfText);
                  final Locator.Text _tmpText_1;
                  _tmpText_1 = __converters.stringToText(_tmpText);
                  final String _tmpAnnotation;
                  _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  final boolean _tmpUpdateOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateOnDB);
                  _tmpUpdateOnDB = _tmp_2 != 0;
                  final String _tmpUpdateType;
                  _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
                  _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpChapter,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation,_tmpPublicationId,_tmpInsertOnDB,_tmpDeleteOnDB,_tmpUpdateOnDB,_tmpUpdateType);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // Only the cursor is closed here, because the query must stay usable for the next
               // re-run.
               _cursor.close();
            }
          }

          // Releases the pooled query when the Callable is finalized, since every re-run needs it
          // until then.
          @Override
          protected void finalize() {
            _statement.release();
          }
      });
   }

   /**
    * Loads one highlight by ID, or null when no row has that ID; only the first row is read.
    */
   @Override
   public Object getHighlightById(final long id, final Continuation<? super Highlight> $completion) {
      final String _sql = "SELECT * FROM HIGHLIGHTS WHERE ID = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Highlight>() {
         @Override
         public Highlight call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
               final int _cursorIndexOfTint = CursorUtil.getColumnIndexOrThrow(_cursor, "TINT");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
               final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAPTER");
               final int _cursorIndexOfTotalProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "TOTAL_PROGRESSION");
               final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATIONS");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
               final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final int _cursorIndexOfUpdateOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_ON_DB");
               final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TYPE");
               final Highlight _result;
               // moveToFirst returns false for an empty result, which leads to the null return
               // below.
               if (_cursor.moveToFirst()) {
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpStyle;
                  _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
                  final Highlight.HighlightKind _tmpStyle_1;
                  _tmpStyle_1 = __converters.stringToStyle(_tmpStyle);
                  final int _tmpTint;
                  _tmpTint = _cursor.getInt(_cursorIndexOfTint);
                  final String _tmpHref;
                  _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  final String _tmpType;
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                  final String _tmpChapter;
                  if (_cursor.isNull(_cursorIndexOfChapter)) {
                     _tmpChapter = null;
                  } else {
                     _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
                  }
                  final double _tmpTotalProgression;
                  _tmpTotalProgression = _cursor.getDouble(_cursorIndexOfTotalProgression);
                  final String _tmpLocations;
                  _tmpLocations = _cursor.getString(_cursorIndexOfLocations);
                  final Locator.Locations _tmpLocations_1;
                  _tmpLocations_1 = __converters.stringToLocations(_tmpLocations);
                  final String _tmpText;
                  _tmpText = _cursor.getString(_cursorIndexOfText);
                  final Locator.Text _tmpText_1;
                  _tmpText_1 = __converters.stringToText(_tmpText);
                  final String _tmpAnnotation;
                  _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  final boolean _tmpUpdateOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfUpdateOnDB);
                  _tmpUpdateOnDB = _tmp_2 != 0;
                  final String _tmpUpdateType;
                  _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
                  _result = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpStyle_1,_tmpTint,_tmpHref,_tmpType,_tmpChapter,_tmpTotalProgression,_tmpLocations_1,_tmpText_1,_tmpAnnotation,_tmpPublicationId,_tmpInsertOnDB,_tmpDeleteOnDB,_tmpUpdateOnDB,_tmpUpdateType);
               } else {
                  // When no row matches, the suspend call resumes with null.
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Lists the books whose statusBook equals status exactly. There is no ORDER BY, so SQLite
    * decides the list order. status must be non-null for bindString.
    */
   @Override
   public Object getBooksByStatus(final String status, final Continuation<? super List<Book>> $completion) {
      final String _sql = "SELECT * FROM books WHERE statusBook = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, status);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Book>>() {
         @Override
         public List<Book> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // These lower-case names match the columns written by the Book insert adapter;
               // CREATION_DATE is the one capitalised column.
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               // The statusBook column feeds the Book field read as readingStatus.
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Book _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     // id is boxed, so NULL maps to null; publicationId below has no such check.
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  // href, identifier, locator, type and description are the nullable text columns,
                  // and each is tested with isNull before reading.
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  // cover_url, categories and statusBook are read without null tests, just as the
                  // insert binds them without null checks.
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  // Ratings come back as doubles, and countRatings comes back as an int.
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  // Stored as 1 or 0 in the table; any non-zero value reads as true.
                  _tmpUploadedByUser = _tmp != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_1 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     // A NULL cover stays null; otherwise getBlob returns the stored bytes.
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_2 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_3 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_4 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_5 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_6 != 0;
                  // Twenty-eight arguments in the same order as the insert column list, with id
                  // first and openBook last.
                  _item = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               // Frees the pooled query after the cursor, on both the normal path and the
               // exception path.
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Returns one book whose openBook flag equals the argument, or null if there is none. The SQL
    * has no ORDER BY, so if several rows match, SQLite decides which comes first, and only that
    * one is returned.
    */
   @Override
   public Object getOpenBook(final boolean openBook,
      final Continuation<? super Book> $completion) {
      final String _sql = "SELECT * FROM books WHERE openBook = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // The flag is encoded as 1 or 0 so it compares with the stored integers.
      final int _tmp = openBook ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Book>() {
         @Override
         public Book call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final Book _result;
               // Only the first row is read, and any further matching rows are ignored.
               if (_cursor.moveToFirst()) {
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp_1 != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_2 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_3 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_4 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_5 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_6 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_7;
                  _tmp_7 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_7 != 0;
                  _result = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
               } else {
                  // No matching row gives null.
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Returns only the publicationId of the book with this id. null comes back both when no row
    * matches and when the matching row holds NULL, so callers cannot tell those two cases apart.
    */
   @Override
   public Object getPublicationIdById(final long id, final Continuation<? super String> $completion) {
      // Selecting one column avoids reading the cover blob and the other fields of the row.
      final String _sql = "SELECT publicationId FROM books WHERE id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
         @Override
         public String call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final String _result;
               if (_cursor.moveToFirst()) {
                  // Index 0 is the only column the SELECT lists.
                  if (_cursor.isNull(0)) {
                     _result = null;
                  } else {
                     _result = _cursor.getString(0);
                  }
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Lists the bookmarks whose BOOK_ID equals bookId. Their order is not guaranteed, since the SQL
    * has no ORDER BY, and a book with no bookmarks yields an empty list.
    */
   @Override
   public Object getBookmarksByBook(final long bookId,
      final Continuation<? super List<Bookmark>> $completion) {
      final String _sql = "SELECT * FROM BOOKMARKS WHERE BOOK_ID = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, bookId);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Bookmark>>() {
         @Override
         public List<Bookmark> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // These column names are the capitalised names the Bookmark insert adapter writes.
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
               final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
               final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
               final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
               final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
               final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
               final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Bookmark _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final long _tmpResourceIndex;
                  // RESOURCE_INDEX is read as a long, the same type it was bound with.
                  _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
                  final String _tmpResourceHref;
                  _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
                  final String _tmpResourceType;
                  _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
                  final String _tmpResourceTitle;
                  _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
                  final String _tmpLocation;
                  _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                  final String _tmpLocatorText;
                  _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  // The stored 1 or 0 is read back as a boolean; non-zero means true.
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  // Twelve arguments, in the order of the BOOKMARKS insert column list.
                  _item = new Bookmark(_tmpId,_tmpCreation,_tmpBookId,_tmpPublicationId,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText,_tmpInsertOnDB,_tmpDeleteOnDB);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Loads the book with this id, or null if no row has it; only the first row is mapped.
    */
   @Override
   public Object getBookById(final long id, final Continuation<? super Book> $completion) {
      final String _sql = "SELECT * FROM books WHERE id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Book>() {
         @Override
         public Book call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final Book _result;
               // An empty cursor makes moveToFirst fail, and the method returns null.
               if (_cursor.moveToFirst()) {
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_1 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_2 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_3 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_4 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_5 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_6 != 0;
                  // The same twenty-eight-field mapping as the list queries, applied to a single
                  // row.
                  _result = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Finds a book matching title, author and type exactly. All three are bound as strings, so a
    * null argument is not accepted. A stored row whose type is NULL can never match, because NULL
    * = value is never true in SQL. With several matches, only the first row is returned.
    */
   @Override
   public Object findBookByTitleAuthorType(final String title, final String author,
      final String type, final Continuation<? super Book> $completion) {
      // The three placeholders are filled in the order title, author, type.
      final String _sql = "SELECT * FROM books WHERE title = ? AND author = ? AND type = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      int _argIndex = 1;
      _statement.bindString(_argIndex, title);
      _argIndex = 2;
      _statement.bindString(_argIndex, author);
      _argIndex = 3;
      _statement.bindString(_argIndex, type);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Book>() {
         @Override
         public Book call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final Book _result;
               // Only the first matching row is used, and with no ORDER BY the query does not fix
               // which row that is.
               if (_cursor.moveToFirst()) {
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_1 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_2 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_3 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_4 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_5 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_6 != 0;
                  _result = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Loads the book with this publicationId, or null. If several rows share the id, the first row
    * is returned.
    */
   @Override
   public Object getBookByPublicationId(final String publicationId,
      final Continuation<? super Book> $completion) {
      final String _sql = "SELECT * FROM books WHERE publicationId = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // bindString does not accept a null publicationId.
      _statement.bindString(_argIndex, publicationId);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Book>() {
         @Override
         public Book call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final Book _result;
               // moveToFirst selects the first match; a miss yields null.
               if (_cursor.moveToFirst()) {
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_1 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_2 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_3 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_4 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_5 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_6 != 0;
                  _result = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Returns the first ReadingDate stored for this publicationId, or null. Any further rows for
    * the same id are ignored.
    */
   @Override
   public Object getReadingDate(final String publicationId,
      final Continuation<? super ReadingDate> $completion) {
      final String _sql = "SELECT * FROM Reading_dates WHERE publicationId = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, publicationId);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReadingDate>() {
         @Override
         public ReadingDate call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // Four columns, in the order the ReadingDate insert adapter writes them.
               final int _cursorIndexOfDateId = CursorUtil.getColumnIndexOrThrow(_cursor, "dateId");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
               final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
               final ReadingDate _result;
               if (_cursor.moveToFirst()) {
                  final Long _tmpDateId;
                  if (_cursor.isNull(_cursorIndexOfDateId)) {
                     _tmpDateId = null;
                  } else {
                     _tmpDateId = _cursor.getLong(_cursorIndexOfDateId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final String _tmpStartDate;
                  _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                  final String _tmpEndDate;
                  _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                  // startDate and endDate stay as the stored strings; no date parsing happens
                  // here.
                  _result = new ReadingDate(_tmpDateId,_tmpPublicationId,_tmpStartDate,_tmpEndDate);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Lists every ReadingDate row. The query takes no arguments, so the pooled object is acquired
    * with an argument count of zero.
    */
   @Override
   public Object getAllReadingDates(final Continuation<? super List<ReadingDate>> $completion) {
      final String _sql = "SELECT * FROM Reading_dates";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReadingDate>>() {
         @Override
         public List<ReadingDate> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfDateId = CursorUtil.getColumnIndexOrThrow(_cursor, "dateId");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
               final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
               // An empty table gives an empty list.
               final List<ReadingDate> _result = new ArrayList<ReadingDate>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final ReadingDate _item;
                  final Long _tmpDateId;
                  if (_cursor.isNull(_cursorIndexOfDateId)) {
                     _tmpDateId = null;
                  } else {
                     _tmpDateId = _cursor.getLong(_cursorIndexOfDateId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final String _tmpStartDate;
                  _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                  final String _tmpEndDate;
                  _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                  _item = new ReadingDate(_tmpDateId,_tmpPublicationId,_tmpStartDate,_tmpEndDate);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Lists every book in the table with all twenty-eight fields, cover bytes included. The order
    * is not guaranteed.
    */
   @Override
   public Object getAllBooks(final Continuation<? super List<Book>> $completion) {
      final String _sql = "SELECT * FROM books";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Book>>() {
         @Override
         public List<Book> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Book _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_1 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_2 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_3 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_4 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_5 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_6 != 0;
                  _item = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // The cursor is closed and the query released even if a row fails to map.
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Returns only the id of every book, in no guaranteed order.
    */
   @Override
   public Object getAllBookIds(final Continuation<? super List<Long>> $completion) {
      // Selecting just id keeps the read small compared with loading whole Book rows.
      final String _sql = "SELECT id FROM books";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
         @Override
         public List<Long> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Long _item;
                  // Column 0 is the single selected column, and each value is boxed into the list.
                  _item = _cursor.getLong(0);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * Lists the books whose onBookshelf flag equals the argument, newest CREATION_DATE first.
    * SQLite treats NULL as smaller than any value, so with DESC a book with no creation date comes
    * last. For example, dates 300, NULL and 500 are listed as 500, 300, NULL.
    */
   @Override
   public Object getBooksOnBookshelf(final boolean onBookshelf,
      final Continuation<? super List<Book>> $completion) {
      // To SQLite, creation_date and CREATION_DATE are the same column.
      final String _sql = "SELECT * FROM books WHERE onBookshelf = ? ORDER BY creation_date DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // true is sent as 1 and false as 0.
      final int _tmp = onBookshelf ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Book>>() {
         @Override
         public List<Book> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               // An empty result gives an empty list.
               final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Book _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp_1 != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_2 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_3 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_4 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_5 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_6 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_7;
                  _tmp_7 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_7 != 0;
                  // One Book per row, appended in the SQL sort order.
                  _item = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
          }
      }, $completion);
   }

   /**
    * The Flow form of getBooksOnBookshelf: the same query and order, re-run and emitted again
    * after each committed write to books. The bound flag is fixed for the life of the Flow. The
    * query object is released only in finalize, because every re-run reuses it.
    */
   @Override
   public Flow observeBooksOnBookshelf(final boolean onBookshelf) {
      final String _sql = "SELECT * FROM books WHERE onBookshelf = ? ORDER BY creation_date DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      final int _tmp = onBookshelf ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      // Only books is watched, so writes to highlights or bookmarks do not trigger a new emission.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"books"}, new Callable<List<Book>>() {
         @Override
         public List<Book> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
               final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
               final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfLocator = CursorUtil.getColumnIndexOrThrow(_cursor, "locator");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfReadingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "statusBook");
               final int _cursorIndexOfUserRating = CursorUtil.getColumnIndexOrThrow(_cursor, "user_rating");
               final int _cursorIndexOfBookRating = CursorUtil.getColumnIndexOrThrow(_cursor, "book_rating");
               final int _cursorIndexOfCountRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "countRatings");
               final int _cursorIndexOfUploadedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedByUser");
               final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
               final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               final int _cursorIndexOfOnBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "onBookshelf");
               final int _cursorIndexOfCoverByte = CursorUtil.getColumnIndexOrThrow(_cursor, "coverByte");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "insertOnDB");
               final int _cursorIndexOfDeleteHighlights = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteHighlights");
               final int _cursorIndexOfDeleteQuotes = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteQuotes");
               final int _cursorIndexOfDeleteBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteBookmarks");
               final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "pageLink");
               final int _cursorIndexOfVideoLink = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLink");
               final int _cursorIndexOfOpenBook = CursorUtil.getColumnIndexOrThrow(_cursor, "openBook");
               final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Book _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final String _tmpHref;
                  if (_cursor.isNull(_cursorIndexOfHref)) {
                     _tmpHref = null;
                  } else {
                     _tmpHref = _cursor.getString(_cursorIndexOfHref);
                  }
                  final String _tmpTitle;
                  _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  final String _tmpGenre;
                  _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                  final String _tmpAuthor;
                  _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                  final String _tmpIdentifier;
                  if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                     _tmpIdentifier = null;
                  } else {
                     _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                  }
                  final String _tmpLocator;
                  if (_cursor.isNull(_cursorIndexOfLocator)) {
                     _tmpLocator = null;
                  } else {
                     _tmpLocator = _cursor.getString(_cursorIndexOfLocator);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                     _tmpType = null;
                  } else {
                     _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpCoverUrl;
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                  final String _tmpCategories;
                  _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
                  final String _tmpReadingStatus;
                  _tmpReadingStatus = _cursor.getString(_cursorIndexOfReadingStatus);
                  final double _tmpUserRating;
                  _tmpUserRating = _cursor.getDouble(_cursorIndexOfUserRating);
                  final double _tmpBookRating;
                  _tmpBookRating = _cursor.getDouble(_cursorIndexOfBookRating);
                  final int _tmpCountRatings;
                  _tmpCountRatings = _cursor.getInt(_cursorIndexOfCountRatings);
                  final boolean _tmpUploadedByUser;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfUploadedByUser);
                  _tmpUploadedByUser = _tmp_1 != 0;
                  final String _tmpPages;
                  _tmpPages = _cursor.getString(_cursorIndexOfPages);
                  final String _tmpDescription;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     _tmpDescription = null;
                  } else {
                     _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                  }
                  final boolean _tmpOnBookshelf;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfOnBookshelf);
                  _tmpOnBookshelf = _tmp_2 != 0;
                  final byte[] _tmpCoverByte;
                  if (_cursor.isNull(_cursorIndexOfCoverByte)) {
                     _tmpCoverByte = null;
                  } else {
                     _tmpCoverByte = _cursor.getBlob(_cursorIndexOfCoverByte);
                  }
                  final boolean _tmpInsertOnDB;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp_3 != 0;
                  final boolean _tmpDeleteHighlights;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfDeleteHighlights);
                  _tmpDeleteHighlights = _tmp_4 != 0;
                  final boolean _tmpDeleteQuotes;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfDeleteQuotes);
                  _tmpDeleteQuotes = _tmp_5 != 0;
                  final boolean _tmpDeleteBookmarks;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteBookmarks);
                  _tmpDeleteBookmarks = _tmp_6 != 0;
                  final String _tmpPageLink;
                  _tmpPageLink = _cursor.getString(_cursorIndexOfPageLink);
                  final String _tmpVideoLink;
                  _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
                  final boolean _tmpOpenBook;
                  final int _tmp_7;
                  _tmp_7 = _cursor.getInt(_cursorIndexOfOpenBook);
                  _tmpOpenBook = _tmp_7 != 0;
                  _item = new Book(_tmpId,_tmpPublicationId,_tmpCreation,_tmpHref,_tmpTitle,_tmpGenre,_tmpAuthor,_tmpIdentifier,_tmpLocator,_tmpType,_tmpCoverUrl,_tmpCategories,_tmpReadingStatus,_tmpUserRating,_tmpBookRating,_tmpCountRatings,_tmpUploadedByUser,_tmpPages,_tmpDescription,_tmpOnBookshelf,_tmpCoverByte,_tmpInsertOnDB,_tmpDeleteHighlights,_tmpDeleteQuotes,_tmpDeleteBookmarks,_tmpPageLink,_tmpVideoLink,_tmpOpenBook);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // Only the cursor is closed; the query is kept for the next re-run.
               _cursor.close();
            }
          }

          // Returns the pooled query to the pool when the Callable is finalized.
          @Override
          protected void finalize() {
            _statement.release();
          }
      });
   }

   /**
    * Returns LiveData with a book's bookmarks. Room runs the query when the LiveData becomes
    * active and again after committed writes to BOOKMARKS, delivering each new list to observers.
    * As in the Flow methods, all runs share the bound query, and it is released in finalize.
    */
   @Override
   public LiveData observeBookmarksByBook(final long bookId) {
      final String _sql = "SELECT * FROM BOOKMARKS WHERE BOOK_ID = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, bookId);
      // false means the read runs without a transaction. The array names the table whose changes
      // trigger a refresh.
      return __db.getInvalidationTracker().createLiveData(new String[] {"BOOKMARKS"}, false, new Callable<List<Bookmark>>() {
         @Override
         public List<Bookmark> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
               final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
               final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
               final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
               final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
               final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
               final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
               final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
               final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
               final int _cursorIndexOfInsertOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_ON_DB");
               final int _cursorIndexOfDeleteOnDB = CursorUtil.getColumnIndexOrThrow(_cursor, "DELETE_ON_DB");
               final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final Bookmark _item;
                  final Long _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getLong(_cursorIndexOfId);
                  }
                  final Long _tmpCreation;
                  if (_cursor.isNull(_cursorIndexOfCreation)) {
                     _tmpCreation = null;
                  } else {
                     _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
                  }
                  final long _tmpBookId;
                  _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
                  final String _tmpPublicationId;
                  _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                  final long _tmpResourceIndex;
                  _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
                  final String _tmpResourceHref;
                  _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
                  final String _tmpResourceType;
                  _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
                  final String _tmpResourceTitle;
                  _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
                  final String _tmpLocation;
                  _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                  final String _tmpLocatorText;
                  _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
                  final boolean _tmpInsertOnDB;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfInsertOnDB);
                  _tmpInsertOnDB = _tmp != 0;
                  final boolean _tmpDeleteOnDB;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfDeleteOnDB);
                  _tmpDeleteOnDB = _tmp_1 != 0;
                  _item = new Bookmark(_tmpId,_tmpCreation,_tmpBookId,_tmpPublicationId,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText,_tmpInsertOnDB,_tmpDeleteOnDB);
                  _result.add(_item);
               }
               // Each refresh delivers a new list object.
               return _result;
            } finally {
               // Only the cursor is closed, and the query stays bound for the next refresh.
               _cursor.close();
            }
          }

          // Releases the pooled query once the Callable is finalized.
          @Override
          protected void finalize() {
            _statement.release();
          }
      });
   }
}
