/*
 * Implements the inbox ad image DAO over a RoomDatabase. The constructor builds one insertion
 * adapter, and insert runs it in its own transaction and returns the new row id. getImages maps
 * every row for one ad into InboxAdImage objects and closes the cursor and releases the pooled
 * query in finally.
 */
package com.meltarix.portal.android.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltarix.portal.android.database.room.entities.InboxAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InboxAdImageDao_Impl implements InboxAdImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InboxAdImage> __insertionAdapterOfInboxAdImage;

  public InboxAdImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInboxAdImage = new EntityInsertionAdapter<InboxAdImage>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores a bound imageId of 0 as NULL, so a default-built image is not
        // inserted with a fixed id; OR ABORT makes a conflicting row throw instead of replacing
        // it.
        return "INSERT OR ABORT INTO `inboxadimages` (`imageId`,`adId`,`imageUrl`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, InboxAdImage entity) {
        statement.bindLong(1, entity.getImageId());
        statement.bindLong(2, entity.getAdId());
        statement.bindString(3, entity.getImageUrl());
      }
    };
  }

  @Override
  public long insert(final InboxAdImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction commits only when the insert returns; an abort exception rolls it back and
      // propagates to the caller.
      final long _result = __insertionAdapterOfInboxAdImage.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InboxAdImage> getImages(final long adId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM inboxadimages WHERE adId = ? ORDER BY imageId", 1);
    _statement.bindLong(1, adId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once; a missing one throws before any row is read.
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      // An ad without images gives an empty list, never null.
      final List<InboxAdImage> _result = new ArrayList<InboxAdImage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new InboxAdImage(_cursor.getLong(_cursorIndexOfImageId), _cursor.getLong(_cursorIndexOfAdId),
            _cursor.getString(_cursorIndexOfImageUrl)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because no column needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
