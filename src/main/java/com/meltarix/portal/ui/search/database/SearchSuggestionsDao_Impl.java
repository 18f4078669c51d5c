/*
 * Implements SearchSuggestionsDao on a RoomDatabase. insert writes one RecentSearchSuggestion
 * through an EntityInsertionAdapter inside a transaction and returns its row id.
 * getRecentSuggestions runs the SELECT, maps each cursor row to a RecentSearchSuggestion, and
 * returns them newest first. Both methods call assertNotSuspendingTransaction before touching the
 * database.
 */
package com.meltarix.portal.ui.search.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchSuggestionsDao_Impl implements SearchSuggestionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentSearchSuggestion> __insertionAdapterOfRecentSearchSuggestion;

  public SearchSuggestionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentSearchSuggestion = new EntityInsertionAdapter<RecentSearchSuggestion>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. With OR REPLACE, a row that breaks a uniqueness
        // constraint is deleted and this one is inserted in its place.
        return "INSERT OR REPLACE INTO `SearchSuggestions` (`_id`, `queryString`, `timestamp`, `suggestionType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, RecentSearchSuggestion entity) {
        // Bind indexes start at 1 and follow the column order of the INSERT above: _id,
        // queryString, timestamp, suggestionType.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getQueryString());
        statement.bindLong(3, entity.getTimestamp());
        statement.bindLong(4, entity.getSuggestionType());
      }
    };
  }

  @Override
  public long insert(final RecentSearchSuggestion suggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      final long _result = __insertionAdapterOfRecentSearchSuggestion.insertAndReturnId(suggestion);
      // Marks the transaction successful only after the insert returns. endTransaction in the
      // finally block then commits, and an exception thrown by the insert rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecentSearchSuggestion> getRecentSuggestions() {
    // The query takes no arguments. The pooled statement is handed back by release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SearchSuggestions ORDER BY timestamp DESC, _id DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop. A column missing from the result
      // throws here instead of producing a half-built row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfQueryString = CursorUtil.getColumnIndexOrThrow(_cursor, "queryString");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSuggestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestionType");
      final List<RecentSearchSuggestion> _result = new ArrayList<RecentSearchSuggestion>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The constructor arguments follow the order id, queryString, timestamp, suggestionType.
        // The rows arrive in the SQL order: newest timestamp first, then highest _id.
        _result.add(new RecentSearchSuggestion(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfQueryString),
            _cursor.getLong(_cursorIndexOfTimestamp),
            _cursor.getInt(_cursorIndexOfSuggestionType)));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps straight to a Long, String or Int, so no type converters are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
