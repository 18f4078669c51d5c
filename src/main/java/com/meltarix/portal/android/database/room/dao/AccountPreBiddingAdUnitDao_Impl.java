/*
 * Implements the account pre-bidding ad unit DAO over a RoomDatabase. The constructor prepares an
 * INSERT OR REPLACE adapter and a shared delete statement once. Insert and delete each run in a
 * transaction that commits only when no exception escapes. getPreBiddingAdUnit reads one value
 * through a pooled query and closes its cursor and releases the query in finally.
 */
package com.meltarix.portal.android.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.database.room.entities.AccountPreBiddingAdUnitEntity;

import java.util.Collections;
import java.util.List;

public final class AccountPreBiddingAdUnitDao_Impl implements AccountPreBiddingAdUnitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccountPreBiddingAdUnitEntity> __insertionAdapterOfAccountPreBiddingAdUnitEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AccountPreBiddingAdUnitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountPreBiddingAdUnitEntity = new EntityInsertionAdapter<AccountPreBiddingAdUnitEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes a row that conflicts with the new one and inserts the new one in its
        // place.
        return "INSERT OR REPLACE INTO `accountPreBiddingAdUnit` (`accountUuid`,`preBiddingAdUnit`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, AccountPreBiddingAdUnitEntity entity) {
        statement.bindString(1, entity.getAccountUuid());
        statement.bindString(2, entity.getPreBiddingAdUnit());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM accountPreBiddingAdUnit WHERE accountUuid = ?";
      }
    };
  }

  @Override
  public void insert(final AccountPreBiddingAdUnitEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountPreBiddingAdUnitEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getPreBiddingAdUnit(final String accountUuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT preBiddingAdUnit FROM accountPreBiddingAdUnit WHERE accountUuid = ?", 1);
    _statement.bindString(1, accountUuid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is read; with no match the method returns null, and the cursor
      // and pooled query are released either way.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(final String accountUuid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls; releasing it in the outer finally, even when
    // the delete throws, lets the next call reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, accountUuid);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, 0 when the account has no row.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
