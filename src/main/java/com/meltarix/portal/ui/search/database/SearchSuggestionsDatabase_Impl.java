/*
 * Creates and opens the SQLite store for recent search suggestions through Room. createOpenHelper
 * builds a RoomOpenHelper delegate that creates one table with a unique index on queryString and
 * checks on each open that the live schema matches the expected columns and index. It also
 * forwards create, open and destructive-migration events to any registered callbacks. onOpen keeps
 * the database handle and starts invalidation tracking before callbacks run. The DAO is built
 * lazily, once per database instance, and clearAllTables empties the table in a transaction and
 * then compacts the file.
 */
package com.meltarix.portal.ui.search.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchSuggestionsDatabase_Impl extends SearchSuggestionsDatabase {
  // Volatile so a DAO assigned under the lock in searchSuggestionsDao is fully visible to threads
  // that read it on the lock-free fast path.
  private volatile SearchSuggestionsDao _searchSuggestionsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the Delegate is the schema version RoomOpenHelper works with, and the two
    // strings after the delegate are the identity hashes it compares with the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the _id of deleted rows, and NOT NULL on every
        // column means an insert missing any field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchSuggestions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `queryString` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `suggestionType` INTEGER NOT NULL)");
        // The unique index allows only one row per queryString, so saving the same query twice
        // either fails or replaces, depending on the conflict strategy the DAO uses.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchSuggestions_queryString` ON `SearchSuggestions` (`queryString`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with this id, even if table creation runs again
        // on an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4543e2b0a9cd1598fc915e882f88dc8c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped here, and callbacks are then told that a destructive
        // migration discarded its data.
        _db.execSQL("DROP TABLE IF EXISTS `SearchSuggestions`");
        // mCallbacks is null when no callbacks were registered, so each notification loop is
        // guarded.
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
        // The handle is stored before tracker setup and callbacks, so code they trigger can
        // already reach the database through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so triggers are not left pointing at tables the
        // migration changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // These entries mirror the CREATE TABLE statement: the 1 on _id gives its position in the
        // primary key, and 0 marks the other columns as not part of it.
        final HashMap<String, TableInfo.Column> _columnsSearchSuggestions = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchSuggestions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestions.put("queryString", new TableInfo.Column("queryString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchSuggestions.put("suggestionType", new TableInfo.Column("suggestionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchSuggestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchSuggestions = new HashSet<TableInfo.Index>(1);
        _indicesSearchSuggestions.add(new TableInfo.Index("index_SearchSuggestions_queryString", true, Arrays.asList("queryString"), Arrays.asList("ASC")));
        final TableInfo _infoSearchSuggestions = new TableInfo("SearchSuggestions", _columnsSearchSuggestions, _foreignKeysSearchSuggestions, _indicesSearchSuggestions);
        // TableInfo.read describes the table as it exists on disk, and equals compares columns,
        // foreign keys and indices, so a file that lacks the unique index fails even when all four
        // columns match.
        final TableInfo _existingSearchSuggestions = TableInfo.read(_db, "SearchSuggestions");
        if (! _infoSearchSuggestions.equals(_existingSearchSuggestions)) {
          // Returning false with both schema dumps makes RoomOpenHelper refuse to open the
          // database and report this message.
          return new RoomOpenHelper.ValidationResult(false, "SearchSuggestions(com.meltarix.portal.ui.search.database.RecentSearchSuggestion).\n"
                  + " Expected:\n" + _infoSearchSuggestions + "\n"
                  + " Found:\n" + _existingSearchSuggestions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4543e2b0a9cd1598fc915e882f88dc8c", "573487b4ee66ab53edceb5e371bfd85a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views to map, so invalidation is tracked for
    // SearchSuggestions alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchSuggestions");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the delete and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchSuggestions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the deletions reach the main database
      // file, and VACUUM then shrinks it; VACUUM cannot run inside a transaction, so it is skipped
      // while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by the DAO interface, this tells Room which type converter classes the DAO expects to
    // be supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchSuggestionsDao.class, SearchSuggestionsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist for this single-version schema.
    return Arrays.asList();
  }

  @Override
  public SearchSuggestionsDao searchSuggestionsDao() {
    // Double-checked locking: the null check inside the lock makes two racing threads share one
    // SearchSuggestionsDao_Impl instead of each building its own.
    if (_searchSuggestionsDao != null) {
      return _searchSuggestionsDao;
    } else {
      synchronized(this) {
        if(_searchSuggestionsDao == null) {
          _searchSuggestionsDao = new SearchSuggestionsDao_Impl(this);
        }
        return _searchSuggestionsDao;
      }
    }
  }
}
