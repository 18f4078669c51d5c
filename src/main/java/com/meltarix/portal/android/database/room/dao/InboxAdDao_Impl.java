/*
 * Implements the inbox ad DAO over a RoomDatabase. The constructor prepares one insertion adapter
 * and three shared single-parameter statements. Insert writes through the adapter, and getInboxAds
 * maps an account's rows into InboxAdData. The two flag updates and the account delete all go
 * through executeWithString. Every write runs in its own transaction, which commits only when no
 * exception escapes, and every acquired statement or pooled query is released in a finally block.
 */
package com.meltarix.portal.android.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.database.room.entities.InboxAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InboxAdDao_Impl implements InboxAdDao {
  private final RoomDatabase __db;

  /**
   * Prepared once and reused by every insert call; it binds one InboxAdData per execution.
   */
  private final EntityInsertionAdapter<InboxAdData> __insertionAdapterOfInboxAdData;

  /**
   * Room reuses one compiled statement per instance while it is free and compiles a new one when
   * another call holds it.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInboxAds;

  public InboxAdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInboxAdData = new EntityInsertionAdapter<InboxAdData>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound adId of 0, the entity default, into NULL, while any other
        // adId is written as given. OR REPLACE removes a row that conflicts with the new one
        // before inserting it. The column list and the 29 placeholders must stay in the same order
        // as the binds below.
        return "INSERT OR REPLACE INTO `inboxaddata` (`adId`, `uuid`, `position`, `sender`, `subject`, `preview`, `promotext`, `messageType`, `contentUrl`, `optoutUrl`, `targeting`, `expiresAt`, `iconUrl`, `avatarIconUrl`, `deleteTrackingUrl`, `displayTrackingUrl`, `clickTrackingUrl`, `isRead`, `idDeleted`, `accountUuid`, `lastTracked`, `isFallback`, `isHidden`, `insertTimestamp`, `campaignId`, `bannerId`, `folderType`, `closeButtonDelay`, `showVisuals`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, InboxAdData entity) {
        // Bind indexes start at 1 and follow the column list; moving one field without the others
        // writes values into the wrong columns.
        statement.bindLong(1, entity.getAdId());
        statement.bindString(2, entity.getUuid());
        statement.bindLong(3, entity.getPosition());
        statement.bindString(4, entity.getSender());
        statement.bindString(5, entity.getSubject());
        statement.bindString(6, entity.getPreview());
        statement.bindString(7, entity.getPromotext());
        statement.bindString(8, entity.getMessageType());
        statement.bindString(9, entity.getContentUrl());
        statement.bindString(10, entity.getOptoutUrl());
        statement.bindString(11, entity.getTargeting());
        statement.bindLong(12, entity.getExpiresAt());
        statement.bindString(13, entity.getIconUrl());
        statement.bindString(14, entity.getAvatarIconUrl());
        statement.bindString(15, entity.getDeleteTrackingUrl());
        statement.bindString(16, entity.getDisplayTrackingUrl());
        statement.bindString(17, entity.getClickTrackingUrl());
        // Booleans are stored as 1 or 0, so isRead true binds 1; getInboxAds reads them back with
        // != 0.
        statement.bindLong(18, entity.isRead() ? 1 : 0);
        statement.bindLong(19, entity.getIdDeleted() ? 1 : 0);
        statement.bindString(20, entity.getAccountUuid());
        statement.bindLong(21, entity.getLastTracked());
        statement.bindLong(22, entity.isFallback() ? 1 : 0);
        statement.bindLong(23, entity.isHidden() ? 1 : 0);
        statement.bindLong(24, entity.getInsertTimestamp());
        statement.bindString(25, entity.getCampaignId());
        statement.bindString(26, entity.getBannerId());
        statement.bindString(27, entity.getFolderType());
        statement.bindLong(28, entity.getCloseButtonDelay());
        statement.bindLong(29, entity.getShowVisuals() ? 1 : 0);
      }
    };
    // All three statements take one string at index 1, which lets executeWithString serve them
    // all.
    this.__preparedStmtOfMarkAsRead = statement(__db, "UPDATE inboxaddata SET isRead = 1 WHERE uuid = ?");
    this.__preparedStmtOfMarkAsDeleted = statement(__db, "UPDATE inboxaddata SET idDeleted = 1 WHERE uuid = ?");
    this.__preparedStmtOfDeleteInboxAds = statement(__db, "DELETE FROM inboxaddata WHERE accountUuid = ?");
  }

  /**
   * Each call returns a new instance, so every DAO method keeps its own cached statement.
   */
  private static SharedSQLiteStatement statement(RoomDatabase __db, String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  @Override
  public long insert(final InboxAdData inboxAd) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the row just inserted, also when it replaced an
      // older one.
      final long _result = __insertionAdapterOfInboxAdData.insertAndReturnId(inboxAd);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InboxAdData> getInboxAds(final String accountUuid) {
    // Acquires a pooled query sized for one bind argument; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM inboxaddata WHERE accountUuid = ? AND idDeleted = 0 ORDER BY position", 1);
    _statement.bindString(1, accountUuid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before the loop; getColumnIndexOrThrow throws if any of
      // the 29 columns is missing from the result.
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfPromotext = CursorUtil.getColumnIndexOrThrow(_cursor, "promotext");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfOptoutUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "optoutUrl");
      final int _cursorIndexOfTargeting = CursorUtil.getColumnIndexOrThrow(_cursor, "targeting");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresAt");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfAvatarIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarIconUrl");
      final int _cursorIndexOfDeleteTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteTrackingUrl");
      final int _cursorIndexOfDisplayTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTrackingUrl");
      final int _cursorIndexOfClickTrackingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTrackingUrl");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIdDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "idDeleted");
      final int _cursorIndexOfAccountUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "accountUuid");
      final int _cursorIndexOfLastTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTracked");
      final int _cursorIndexOfIsFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "isFallback");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfInsertTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTimestamp");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfBannerId = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerId");
      final int _cursorIndexOfFolderType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
      final int _cursorIndexOfCloseButtonDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "closeButtonDelay");
      final int _cursorIndexOfShowVisuals = CursorUtil.getColumnIndexOrThrow(_cursor, "showVisuals");
      // Presized to the row count; an account without visible ads gets an empty list, never null.
      final List<InboxAdData> _result = new ArrayList<InboxAdData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the InboxAdData constructor order; position is read as an int, and each
        // of the five boolean columns is true for any nonzero value.
        _result.add(new InboxAdData(
            _cursor.getLong(_cursorIndexOfAdId),
            _cursor.getString(_cursorIndexOfUuid),
            _cursor.getInt(_cursorIndexOfPosition),
            _cursor.getString(_cursorIndexOfSender),
            _cursor.getString(_cursorIndexOfSubject),
            _cursor.getString(_cursorIndexOfPreview),
            _cursor.getString(_cursorIndexOfPromotext),
            _cursor.getString(_cursorIndexOfMessageType),
            _cursor.getString(_cursorIndexOfContentUrl),
            _cursor.getString(_cursorIndexOfOptoutUrl),
            _cursor.getString(_cursorIndexOfTargeting),
            _cursor.getLong(_cursorIndexOfExpiresAt),
            _cursor.getString(_cursorIndexOfIconUrl),
            _cursor.getString(_cursorIndexOfAvatarIconUrl),
            _cursor.getString(_cursorIndexOfDeleteTrackingUrl),
            _cursor.getString(_cursorIndexOfDisplayTrackingUrl),
            _cursor.getString(_cursorIndexOfClickTrackingUrl),
            _cursor.getInt(_cursorIndexOfIsRead) != 0,
            _cursor.getInt(_cursorIndexOfIdDeleted) != 0,
            _cursor.getString(_cursorIndexOfAccountUuid),
            _cursor.getLong(_cursorIndexOfLastTracked),
            _cursor.getInt(_cursorIndexOfIsFallback) != 0,
            _cursor.getInt(_cursorIndexOfIsHidden) != 0,
            _cursor.getLong(_cursorIndexOfInsertTimestamp),
            _cursor.getString(_cursorIndexOfCampaignId),
            _cursor.getString(_cursorIndexOfBannerId),
            _cursor.getString(_cursorIndexOfFolderType),
            _cursor.getLong(_cursorIndexOfCloseButtonDelay),
            _cursor.getInt(_cursorIndexOfShowVisuals) != 0));
      }
      return _result;
    } finally {
      // Runs on success and on failure, so a mapping exception still closes the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int markAsRead(final String uuid) {
    // Returns the number of rows updated, 0 when no ad has that uuid.
    return executeWithString(__preparedStmtOfMarkAsRead, uuid);
  }

  @Override
  public int markAsDeleted(final String uuid) {
    // The row stays in the table; getInboxAds filters it out by idDeleted = 0.
    return executeWithString(__preparedStmtOfMarkAsDeleted, uuid);
  }

  @Override
  public int deleteInboxAds(final String accountUuid) {
    // Removes every ad of the account, including ones flagged as deleted.
    return executeWithString(__preparedStmtOfDeleteInboxAds, accountUuid);
  }

  /**
   * Binds the value before the transaction begins. If executeUpdateDelete throws,
   * setTransactionSuccessful is skipped and the change rolls back, and the outer finally still
   * releases the statement for the next call.
   */
  private int executeWithString(final SharedSQLiteStatement preparedStatement, final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStatement.acquire();
    _stmt.bindString(1, value);
    try {
      __db.beginTransaction();
      try {
        // Returns the count of affected rows; for example, 3 when an account had three ads.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      preparedStatement.release(_stmt);
    }
  }

  /**
   * Empty because every column maps to a SQLite type without a converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
