/*
 * insert writes events one at a time, and the pop methods later take them out per account or all
 * at once. Each pop reads and deletes in one transaction, so a popped event is handed out only
 * once. getCurrentLengthOfSectionsForUser counts an account's waiting rows without removing them.
 */
package com.meltarix.portal.android.mail.tracking.brain

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Keeps the events that wait for their batch in a database table. The labels of an event are
 * stored joined by ',', which labels may not contain.
 */
class BrainTrackingEventDao(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    /**
     * _id AUTOINCREMENT follows insertion order, which pop sorts by to return events oldest first.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, " +
                "section TEXT NOT NULL, accountId INTEGER NOT NULL, params TEXT NOT NULL)"
        )
    }

    /**
     * Upgrades do nothing, so a version bump keeps the old table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun insert(event: BrainTrackingEvent) {
        val values = ContentValues().apply {
            put("timestamp", event.timestamp)
            put("section", event.section)
            put("accountId", event.accountId)
            // The labels [a, b] are stored as "a,b", and an empty list is stored as "", which pop
            // reads back as an empty list.
            put("params", event.params.joinToString(","))
        }
        // insertOrThrow throws SQLException when the row cannot be written, instead of returning
        // -1.
        writableDatabase.insertOrThrow(TABLE, null, values)
    }

    fun getCurrentLengthOfSectionsForUser(accountId: Long): Int =
        DatabaseUtils.queryNumEntries(readableDatabase, TABLE, "accountId = ?", arrayOf(accountId.toString())).toInt()

    fun popEventsForUser(accountId: Long): Map<Long, List<BrainTrackingEvent>> =
        pop("accountId = ?", arrayOf(accountId.toString()))

    fun popEventsForAllUsers(): Map<Long, List<BrainTrackingEvent>> = pop(null, null)

    /**
     * Reads the selected events, oldest first, grouped by account, and deletes them in one transaction.
     */
    private fun pop(selection: String?, selectionArgs: Array<String>?): Map<Long, List<BrainTrackingEvent>> {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val events = mutableListOf<BrainTrackingEvent>()
            db.query(TABLE, null, selection, selectionArgs, null, null, "_id").use { cursor ->
                while (cursor.moveToNext()) {
                    val params = cursor.getString(cursor.getColumnIndexOrThrow("params"))
                    events += BrainTrackingEvent(
                        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                        section = cursor.getString(cursor.getColumnIndexOrThrow("section")),
                        accountId = cursor.getLong(cursor.getColumnIndexOrThrow("accountId")),
                        params = if (params.isEmpty()) emptyList() else params.split(",")
                    )
                }
            }
            // The delete uses the same selection within the transaction, so it removes the rows
            // just read; a null selection clears the whole table.
            db.delete(TABLE, selection, selectionArgs)
            db.setTransactionSuccessful()
            // groupBy keeps the _id order within each account. When no rows match, the result is
            // an empty map.
            return events.groupBy { it.accountId }
        } finally {
            db.endTransaction()
        }
    }

    private companion object {
        const val DATABASE_NAME = "brain_tracking.db"
        const val TABLE = "events"
    }
}
