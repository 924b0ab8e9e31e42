/*
 * Runs a Room database over four tables, books, BOOKMARKS, highlights and Reading_dates, and hands
 * out one lazily built BookDaoImpl. createOpenHelper installs a RoomOpenHelper delegate at schema
 * version 2 that creates, drops, opens and validates these tables. It then builds the SQLite open
 * helper through the factory in the DatabaseConfiguration. createInvalidationTracker lists the
 * same four tables so observers hear of changes, and clearAllTables empties them in one
 * transaction. The table names and column definitions therefore repeat across the create, drop,
 * delete, tracker and validation code. A schema change must be made consistently in every one of
 * these places.
 */
package app.development.wellefen.utilsapp;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.BookDao;
import dao.BookDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomUtils_Impl extends RoomUtils {
  /**
   * Cached DAO. It is volatile so that a thread reading a non-null reference also sees a fully
   * constructed BookDaoImpl, which the double-checked lock in getReadingDatesDao relies on.
   */
  private volatile BookDao _bookDao;

  /**
   * Uses double-checked locking. The unsynchronized read serves calls after the first, and the
   * second null check inside synchronized(this) stops two threads racing on first use from each
   * building a DAO. Every call returns the same instance once it exists.
   */
  @Override
  public BookDao getReadingDatesDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed in the
    // configuration, since the deletes, checkpoint and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks until commit means the deletes need no particular order.
      // Without it, the order could matter even though highlights.BOOK_ID references books.id.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `BOOKMARKS`");
      _db.execSQL("DELETE FROM `highlights`");
      _db.execSQL("DELETE FROM `Reading_dates`");
      // The transaction is marked successful only after every DELETE has run. An exception skips
      // this line, so endTransaction rolls all four deletes back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. The call is therefore skipped while this
      // connection is still in an enclosing transaction, for example one opened by the caller.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty. The varargs that follow must
    // name every table whose writes should notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books","BOOKMARKS","highlights","Reading_dates");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version that RoomOpenHelper compares with the version stored in the
    // file. That comparison decides whether tables are created, migrated or dropped and recreated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // books.id is a nullable INTEGER PRIMARY KEY, which SQLite treats as the rowid alias, so
        // inserting a row with id null assigns the next id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER, `publicationId` TEXT NOT NULL, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `href` TEXT, `title` TEXT NOT NULL, `genre` TEXT NOT NULL, `author` TEXT NOT NULL, `identifier` TEXT, `locator` TEXT, `type` TEXT, `cover_url` TEXT NOT NULL, `categories` TEXT NOT NULL, `statusBook` TEXT NOT NULL, `user_rating` REAL NOT NULL, `book_rating` REAL NOT NULL, `countRatings` INTEGER NOT NULL, `uploadedByUser` INTEGER NOT NULL, `pages` TEXT NOT NULL, `description` TEXT, `onBookshelf` INTEGER NOT NULL, `coverByte` BLOB, `insertOnDB` INTEGER NOT NULL, `deleteHighlights` INTEGER NOT NULL, `deleteQuotes` INTEGER NOT NULL, `deleteBookmarks` INTEGER NOT NULL, `pageLink` TEXT NOT NULL, `videoLink` TEXT NOT NULL, `openBook` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BOOKMARKS` (`ID` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `PUBLICATION_ID` TEXT NOT NULL, `RESOURCE_INDEX` INTEGER NOT NULL, `RESOURCE_HREF` TEXT NOT NULL, `RESOURCE_TYPE` TEXT NOT NULL, `RESOURCE_TITLE` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `LOCATOR_TEXT` TEXT NOT NULL, `INSERT_ON_DB` INTEGER NOT NULL, `DELETE_ON_DB` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The index is unique over (BOOK_ID, LOCATION), so a second bookmark at the same location
        // of the same book violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BOOKMARKS_BOOK_ID_LOCATION` ON `BOOKMARKS` (`BOOK_ID`, `LOCATION`)");
        // BOOK_ID references books.id with ON DELETE CASCADE, so deleting a book removes its
        // highlights once foreign keys are on (see onOpen). Defaults such as '{}' for LOCATIONS
        // and TEXT apply only to inserts that leave out the column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `highlights` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `STYLE` TEXT NOT NULL, `TINT` INTEGER NOT NULL DEFAULT 0, `HREF` TEXT NOT NULL, `TYPE` TEXT NOT NULL, `CHAPTER` TEXT DEFAULT NULL, `TOTAL_PROGRESSION` REAL NOT NULL DEFAULT 0, `LOCATIONS` TEXT NOT NULL DEFAULT '{}', `TEXT` TEXT NOT NULL DEFAULT '{}', `ANNOTATION` TEXT NOT NULL, `publicationId` TEXT NOT NULL, `INSERT_ON_DB` INTEGER NOT NULL, `DELETE_ON_DB` INTEGER NOT NULL, `UPDATE_ON_DB` INTEGER NOT NULL, `UPDATE_TYPE` TEXT NOT NULL, FOREIGN KEY(`BOOK_ID`) REFERENCES `books`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index on BOOK_ID serves lookups of a book's highlights and the cascade from books,
        // which searches highlights by BOOK_ID.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_highlights_BOOK_ID` ON `highlights` (`BOOK_ID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reading_dates` (`dateId` INTEGER, `publicationId` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, PRIMARY KEY(`dateId`))");
        // room_master_table holds the identity hash, which Room checks on open to detect a schema
        // that differs from the one this code was built for.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb3e5b6f5822920fa70b33cc0f24bc75')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive recreation: all four tables are dropped, then each registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `BOOKMARKS`");
        _db.execSQL("DROP TABLE IF EXISTS `highlights`");
        _db.execSQL("DROP TABLE IF EXISTS `Reading_dates`");
        // mCallbacks may be null, in which case no callback is notified.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, so the tracker set-up and the callbacks below, and later
        // database calls, use this connection.
        mDatabase = _db;
        // SQLite leaves foreign keys off for each new connection, so this must run on every open
        // for the highlights cascade to take effect.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The invalidation tracker is set up on this connection before the user callbacks run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers after a migration; none of the four tables here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what TableInfo.read
        // finds in the file. The first mismatch returns an invalid result carrying both
        // descriptions. Column arguments are name, type, notNull, primary-key position (1 for the
        // key, 0 otherwise), default as SQL text and origin. Example: CREATION_DATE is a nullable
        // INTEGER with default CURRENT_TIMESTAMP, matching its CREATE TABLE clause.
        final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(28);
        _columnsBooks.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("publicationId", new TableInfo.Column("publicationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("CREATION_DATE", new TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("locator", new TableInfo.Column("locator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("statusBook", new TableInfo.Column("statusBook", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("user_rating", new TableInfo.Column("user_rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("book_rating", new TableInfo.Column("book_rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("countRatings", new TableInfo.Column("countRatings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("uploadedByUser", new TableInfo.Column("uploadedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("pages", new TableInfo.Column("pages", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("onBookshelf", new TableInfo.Column("onBookshelf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("coverByte", new TableInfo.Column("coverByte", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("insertOnDB", new TableInfo.Column("insertOnDB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("deleteHighlights", new TableInfo.Column("deleteHighlights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("deleteQuotes", new TableInfo.Column("deleteQuotes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("deleteBookmarks", new TableInfo.Column("deleteBookmarks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("pageLink", new TableInfo.Column("pageLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("videoLink", new TableInfo.Column("videoLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBooks.put("openBook", new TableInfo.Column("openBook", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // books has no foreign keys or indices, so both sets stay empty. An index later added to
        // the table without updating these sets would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooks = new TableInfo("books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
        final TableInfo _existingBooks = TableInfo.read(_db, "books");
        // Tables are checked in a fixed order and the first difference returns. A mismatched books
        // table is reported even if later tables also differ.
        if (! _infoBooks.equals(_existingBooks)) {
          return new RoomOpenHelper.ValidationResult(false, "books(app.development.wellefen.galbevo.data.model.Book).\n"
                  + " Expected:\n" + _infoBooks + "\n"
                  + " Found:\n" + _existingBooks);
        }
        final HashMap<String, TableInfo.Column> _columnsBOOKMARKS = new HashMap<String, TableInfo.Column>(12);
        _columnsBOOKMARKS.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("CREATION_DATE", new TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("BOOK_ID", new TableInfo.Column("BOOK_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("PUBLICATION_ID", new TableInfo.Column("PUBLICATION_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("RESOURCE_INDEX", new TableInfo.Column("RESOURCE_INDEX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("RESOURCE_HREF", new TableInfo.Column("RESOURCE_HREF", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("RESOURCE_TYPE", new TableInfo.Column("RESOURCE_TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("RESOURCE_TITLE", new TableInfo.Column("RESOURCE_TITLE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("LOCATION", new TableInfo.Column("LOCATION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("LOCATOR_TEXT", new TableInfo.Column("LOCATOR_TEXT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("INSERT_ON_DB", new TableInfo.Column("INSERT_ON_DB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBOOKMARKS.put("DELETE_ON_DB", new TableInfo.Column("DELETE_ON_DB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBOOKMARKS = new HashSet<TableInfo.ForeignKey>(0);
        // Must match the unique index created in createAllTables, including its name, its
        // uniqueness, the order of its columns and their ASC ordering.
        final HashSet<TableInfo.Index> _indicesBOOKMARKS = new HashSet<TableInfo.Index>(1);
        _indicesBOOKMARKS.add(new TableInfo.Index("index_BOOKMARKS_BOOK_ID_LOCATION", true, Arrays.asList("BOOK_ID","LOCATION"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoBOOKMARKS = new TableInfo("BOOKMARKS", _columnsBOOKMARKS, _foreignKeysBOOKMARKS, _indicesBOOKMARKS);
        final TableInfo _existingBOOKMARKS = TableInfo.read(_db, "BOOKMARKS");
        if (! _infoBOOKMARKS.equals(_existingBOOKMARKS)) {
          return new RoomOpenHelper.ValidationResult(false, "BOOKMARKS(app.development.wellefen.galbevo.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBOOKMARKS + "\n"
                  + " Found:\n" + _existingBOOKMARKS);
        }
        final HashMap<String, TableInfo.Column> _columnsHighlights = new HashMap<String, TableInfo.Column>(17);
        _columnsHighlights.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("CREATION_DATE", new TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("BOOK_ID", new TableInfo.Column("BOOK_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("STYLE", new TableInfo.Column("STYLE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as SQL text, so "0", "NULL" and "'{}'" in this table must match
        // the DEFAULT clauses in the CREATE statement exactly.
        _columnsHighlights.put("TINT", new TableInfo.Column("TINT", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("HREF", new TableInfo.Column("HREF", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("TYPE", new TableInfo.Column("TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("CHAPTER", new TableInfo.Column("CHAPTER", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("TOTAL_PROGRESSION", new TableInfo.Column("TOTAL_PROGRESSION", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("LOCATIONS", new TableInfo.Column("LOCATIONS", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("TEXT", new TableInfo.Column("TEXT", "TEXT", true, 0, "'{}'", TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("ANNOTATION", new TableInfo.Column("ANNOTATION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("publicationId", new TableInfo.Column("publicationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("INSERT_ON_DB", new TableInfo.Column("INSERT_ON_DB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("DELETE_ON_DB", new TableInfo.Column("DELETE_ON_DB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("UPDATE_ON_DB", new TableInfo.Column("UPDATE_ON_DB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHighlights.put("UPDATE_TYPE", new TableInfo.Column("UPDATE_TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighlights = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Together they mirror FOREIGN KEY(BOOK_ID)
        // REFERENCES books(id).
        _foreignKeysHighlights.add(new TableInfo.ForeignKey("books", "CASCADE", "NO ACTION", Arrays.asList("BOOK_ID"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesHighlights = new HashSet<TableInfo.Index>(1);
        _indicesHighlights.add(new TableInfo.Index("index_highlights_BOOK_ID", false, Arrays.asList("BOOK_ID"), Arrays.asList("ASC")));
        final TableInfo _infoHighlights = new TableInfo("highlights", _columnsHighlights, _foreignKeysHighlights, _indicesHighlights);
        final TableInfo _existingHighlights = TableInfo.read(_db, "highlights");
        if (! _infoHighlights.equals(_existingHighlights)) {
          return new RoomOpenHelper.ValidationResult(false, "highlights(app.development.wellefen.galbevo.data.model.Highlight).\n"
                  + " Expected:\n" + _infoHighlights + "\n"
                  + " Found:\n" + _existingHighlights);
        }
        final HashMap<String, TableInfo.Column> _columnsReadingDates = new HashMap<String, TableInfo.Column>(4);
        _columnsReadingDates.put("dateId", new TableInfo.Column("dateId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingDates.put("publicationId", new TableInfo.Column("publicationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingDates.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadingDates.put("endDate", new TableInfo.Column("endDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadingDates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadingDates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadingDates = new TableInfo("Reading_dates", _columnsReadingDates, _foreignKeysReadingDates, _indicesReadingDates);
        final TableInfo _existingReadingDates = TableInfo.read(_db, "Reading_dates");
        if (! _infoReadingDates.equals(_existingReadingDates)) {
          return new RoomOpenHelper.ValidationResult(false, "Reading_dates(app.development.wellefen.utilsapp.model.ReadingDates).\n"
                  + " Expected:\n" + _infoReadingDates + "\n"
                  + " Found:\n" + _existingReadingDates);
        }
        // All four tables matched their expected shape, so opening continues with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bb3e5b6f5822920fa70b33cc0f24bc75", "518fe3d98b105b419154a8dd95a365b1");
    // The helper takes its name from configuration.name and uses the callback above, so every
    // create, drop, migrate and validate step passes through RoomOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory carried by the configuration decides which SQLite open helper implementation is
    // built.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No auto-migrations are declared, so the list is empty whatever specs are passed in.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * No AutoMigrationSpec classes are required, matching the empty auto-migration list above.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Maps BookDao to the converter classes that BookDaoImpl reports, so Room can check when the
   * database is built that those converters were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookDao.class, BookDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
