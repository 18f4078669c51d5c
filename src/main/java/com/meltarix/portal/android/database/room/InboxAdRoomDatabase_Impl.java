/*
 * Implements InboxAdRoomDatabase with schema version 9 and three tables: inbox ad rows, their
 * image URLs, and one pre-bidding ad unit per account. createOpenHelper wraps a delegate that
 * creates, drops, validates and opens the schema. The identity hash written to room_master_table
 * lets Room detect a database file that does not match this schema. The invalidation tracker
 * watches the same three tables, clearAllTables empties them in one transaction, and each DAO
 * accessor builds its implementation lazily, once per database instance, passing this database to
 * it.
 */
package com.meltarix.portal.android.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.meltarix.portal.android.database.room.dao.AccountPreBiddingAdUnitDao;
import com.meltarix.portal.android.database.room.dao.AccountPreBiddingAdUnitDao_Impl;
import com.meltarix.portal.android.database.room.dao.InboxAdDao;
import com.meltarix.portal.android.database.room.dao.InboxAdDao_Impl;
import com.meltarix.portal.android.database.room.dao.InboxAdImageDao;
import com.meltarix.portal.android.database.room.dao.InboxAdImageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InboxAdRoomDatabase_Impl extends InboxAdRoomDatabase {
  /**
   * Volatile so that the unlocked first check in inboxAdDao sees a DAO that another thread has
   * fully published.
   */
  private volatile InboxAdDao _inboxAdDao;

  private volatile InboxAdImageDao _inboxAdImageDao;

  private volatile AccountPreBiddingAdUnitDao _accountPreBiddingAdUnitDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 is the schema version; opening a file with an older version runs the configured
    // migrations or, when Room falls back to destruction, dropAllTables followed by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and adId autoincrements, so each inserted ad gets a new id,
        // which its image rows then reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inboxaddata` (`adId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `position` INTEGER NOT NULL, `sender` TEXT NOT NULL, `subject` TEXT NOT NULL, `preview` TEXT NOT NULL, `promotext` TEXT NOT NULL, `messageType` TEXT NOT NULL, `contentUrl` TEXT NOT NULL, `optoutUrl` TEXT NOT NULL, `targeting` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `iconUrl` TEXT NOT NULL, `avatarIconUrl` TEXT NOT NULL, `deleteTrackingUrl` TEXT NOT NULL, `displayTrackingUrl` TEXT NOT NULL, `clickTrackingUrl` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `idDeleted` INTEGER NOT NULL, `accountUuid` TEXT NOT NULL, `lastTracked` INTEGER NOT NULL, `isFallback` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `insertTimestamp` INTEGER NOT NULL, `campaignId` TEXT NOT NULL, `bannerId` TEXT NOT NULL, `folderType` TEXT NOT NULL, `closeButtonDelay` INTEGER NOT NULL, `showVisuals` INTEGER NOT NULL)");
        // A second row with the same position, account, fallback flag and folder type violates
        // this unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inboxaddata_position_accountUuid_isFallback_folderType` ON `inboxaddata` (`position`, `accountUuid`, `isFallback`, `folderType`)");
        // An ad uuid may appear only once across all accounts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inboxaddata_uuid` ON `inboxaddata` (`uuid`)");
        // Keyed by account uuid, so each account holds at most one pre-bidding ad unit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accountPreBiddingAdUnit` (`accountUuid` TEXT NOT NULL, `preBiddingAdUnit` TEXT NOT NULL, PRIMARY KEY(`accountUuid`))");
        // Deleting an ad removes its image rows through the cascade, but only on connections with
        // foreign keys enabled, as onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inboxadimages` (`imageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `adId` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, FOREIGN KEY(`adId`) REFERENCES `inboxaddata`(`adId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room keeps one row here with the identity hash of the schema the file was created with,
        // and compares it on every open with the hash expected by this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d9f2e30af97b9d68f8a1435b2eba1d1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables, then tells each registered callback that a
        // destructive migration took place.
        _db.execSQL("DROP TABLE IF EXISTS `inboxaddata`");
        _db.execSQL("DROP TABLE IF EXISTS `accountPreBiddingAdUnit`");
        _db.execSQL("DROP TABLE IF EXISTS `inboxadimages`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, and hands the fresh database
        // to each registered callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the invalidation tracker and the callbacks below work against this open
        // connection.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection unless it is turned on,
        // and without it the cascade from inboxaddata to inboxadimages would not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker's bookkeeping on this connection so that changes to
        // the three tables can be reported.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room keeps for FTS tables before a migration changes the schema; no
        // FTS tables appear in this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 29 matches the 29 columns of inboxaddata. Each Column gives the name, SQLite
        // type, not-null flag, primary key position (1 for adId, 0 for the rest) and no default
        // value, and all of these must agree with the CREATE statement above or validation fails.
        final HashMap<String, TableInfo.Column> _columnsInboxaddata = new HashMap<String, TableInfo.Column>(29);
        _columnsInboxaddata.put("adId", new TableInfo.Column("adId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("preview", new TableInfo.Column("preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("promotext", new TableInfo.Column("promotext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("contentUrl", new TableInfo.Column("contentUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("optoutUrl", new TableInfo.Column("optoutUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("targeting", new TableInfo.Column("targeting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("expiresAt", new TableInfo.Column("expiresAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("avatarIconUrl", new TableInfo.Column("avatarIconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("deleteTrackingUrl", new TableInfo.Column("deleteTrackingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("displayTrackingUrl", new TableInfo.Column("displayTrackingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("clickTrackingUrl", new TableInfo.Column("clickTrackingUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("idDeleted", new TableInfo.Column("idDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("accountUuid", new TableInfo.Column("accountUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("lastTracked", new TableInfo.Column("lastTracked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("isFallback", new TableInfo.Column("isFallback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("insertTimestamp", new TableInfo.Column("insertTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("campaignId", new TableInfo.Column("campaignId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("bannerId", new TableInfo.Column("bannerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("folderType", new TableInfo.Column("folderType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("closeButtonDelay", new TableInfo.Column("closeButtonDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxaddata.put("showVisuals", new TableInfo.Column("showVisuals", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This table declares no foreign keys; the reference to it is declared on inboxadimages.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxaddata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInboxaddata = new HashSet<TableInfo.Index>(2);
        _indicesInboxaddata.add(new TableInfo.Index("index_inboxaddata_position_accountUuid_isFallback_folderType", true, Arrays.asList("position","accountUuid","isFallback","folderType"), Arrays.asList("ASC","ASC","ASC","ASC")));
        _indicesInboxaddata.add(new TableInfo.Index("index_inboxaddata_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
        final TableInfo _infoInboxaddata = new TableInfo("inboxaddata", _columnsInboxaddata, _foreignKeysInboxaddata, _indicesInboxaddata);
        // Reads the columns, keys and indices actually present in the file, to compare them with
        // the expected description.
        final TableInfo _existingInboxaddata = TableInfo.read(_db, "inboxaddata");
        // On a mismatch the result names the entity class and shows both descriptions, and Room
        // then refuses to open the database as a failed migration.
        if (!_infoInboxaddata.equals(_existingInboxaddata)) {
          return new RoomOpenHelper.ValidationResult(false, "inboxaddata(com.meltarix.portal.android.database.room.entities.InboxAdData).\n"
                  + " Expected:\n" + _infoInboxaddata + "\n"
                  + " Found:\n" + _existingInboxaddata);
        }
        final HashMap<String, TableInfo.Column> _columnsAccountPreBiddingAdUnit = new HashMap<String, TableInfo.Column>(2);
        // Primary key position 1 makes accountUuid the only key column, as in the table's PRIMARY
        // KEY clause.
        _columnsAccountPreBiddingAdUnit.put("accountUuid", new TableInfo.Column("accountUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountPreBiddingAdUnit.put("preBiddingAdUnit", new TableInfo.Column("preBiddingAdUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountPreBiddingAdUnit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountPreBiddingAdUnit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountPreBiddingAdUnit = new TableInfo("accountPreBiddingAdUnit", _columnsAccountPreBiddingAdUnit, _foreignKeysAccountPreBiddingAdUnit, _indicesAccountPreBiddingAdUnit);
        final TableInfo _existingAccountPreBiddingAdUnit = TableInfo.read(_db, "accountPreBiddingAdUnit");
        if (!_infoAccountPreBiddingAdUnit.equals(_existingAccountPreBiddingAdUnit)) {
          return new RoomOpenHelper.ValidationResult(false, "accountPreBiddingAdUnit(com.meltarix.portal.android.database.room.entities.AccountPreBiddingAdUnitEntity).\n"
                  + " Expected:\n" + _infoAccountPreBiddingAdUnit + "\n"
                  + " Found:\n" + _existingAccountPreBiddingAdUnit);
        }
        final HashMap<String, TableInfo.Column> _columnsInboxadimages = new HashMap<String, TableInfo.Column>(3);
        _columnsInboxadimages.put("imageId", new TableInfo.Column("imageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxadimages.put("adId", new TableInfo.Column("adId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInboxadimages.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInboxadimages = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, CASCADE on delete, NO ACTION on update, then the
        // local and referenced columns, both adId.
        _foreignKeysInboxadimages.add(new TableInfo.ForeignKey("inboxaddata", "CASCADE", "NO ACTION", Arrays.asList("adId"), Arrays.asList("adId")));
        final HashSet<TableInfo.Index> _indicesInboxadimages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInboxadimages = new TableInfo("inboxadimages", _columnsInboxadimages, _foreignKeysInboxadimages, _indicesInboxadimages);
        final TableInfo _existingInboxadimages = TableInfo.read(_db, "inboxadimages");
        if (!_infoInboxadimages.equals(_existingInboxadimages)) {
          return new RoomOpenHelper.ValidationResult(false, "inboxadimages(com.meltarix.portal.android.database.room.entities.InboxAdImage).\n"
                  + " Expected:\n" + _infoInboxadimages + "\n"
                  + " Found:\n" + _existingInboxadimages);
        }
        // Reached only when all three tables match what this code expects.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0d9f2e30af97b9d68f8a1435b2eba1d1", "9e533adfbfe2e98a457179473f29f2d5");
    // The file name and the open callback come from the builder configuration; a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation actually opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so only the three named
    // tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "inboxaddata","accountPreBiddingAdUnit","inboxadimages");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread because the deletes, the checkpoint and VACUUM all
    // block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks until commit, so the order of the deletes inside the transaction
      // cannot break the constraint between inboxadimages and inboxaddata.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, this delete also cascades to inboxadimages, and the explicit delete
      // of that table below leaves it empty either way.
      _db.execSQL("DELETE FROM `inboxaddata`");
      _db.execSQL("DELETE FROM `accountPreBiddingAdUnit`");
      _db.execSQL("DELETE FROM `inboxadimages`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete threw, so the transaction always ends; it commits only when
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // Moves the write-ahead log back into the main file before VACUUM; the cursor is closed at
      // once because no rows are read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, so that Room can
    // check they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InboxAdDao.class, InboxAdDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InboxAdImageDao.class, InboxAdImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountPreBiddingAdUnitDao.class, AccountPreBiddingAdUnitDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, so the set stays empty, and getAutoMigrations below returns
    // an empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public InboxAdDao inboxAdDao() {
    // Double-checked locking: once the DAO exists, the volatile read skips the lock, and the
    // second check under the lock stops two threads from each building a DAO.
    if (_inboxAdDao != null) {
      return _inboxAdDao;
    } else {
      synchronized(this) {
        if(_inboxAdDao == null) {
          _inboxAdDao = new InboxAdDao_Impl(this);
        }
        return _inboxAdDao;
      }
    }
  }

  @Override
  public InboxAdImageDao inboxAdImageDao() {
    // Same lazy pattern as inboxAdDao, with one instance per database.
    if (_inboxAdImageDao != null) {
      return _inboxAdImageDao;
    } else {
      synchronized(this) {
        if(_inboxAdImageDao == null) {
          _inboxAdImageDao = new InboxAdImageDao_Impl(this);
        }
        return _inboxAdImageDao;
      }
    }
  }

  @Override
  public AccountPreBiddingAdUnitDao accountPreBiddingAdUnitDao() {
    // Same pattern again; the lock is this database object, which all three accessors share.
    if (_accountPreBiddingAdUnitDao != null) {
      return _accountPreBiddingAdUnitDao;
    } else {
      synchronized(this) {
        if(_accountPreBiddingAdUnitDao == null) {
          _accountPreBiddingAdUnitDao = new AccountPreBiddingAdUnitDao_Impl(this);
        }
        return _accountPreBiddingAdUnitDao;
      }
    }
  }
}
