/*
 * Writes mail rows into the database's "mails" table through a content provider: insert hands its
 * one row to bulkInsert, which inserts all rows in one transaction and then notifies. The
 * companion builds the authority from the package name and the "noupdate" uri; query, type, delete
 * and update answer null or 0.
 */
package com.meltarix.portal.android.database.room

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.meltarix.portal.injection.ComponentProvider

/**
 * Gives other parts of the app the mail database's mails: bulk insert of mail rows. The "no update"
 * uri inserts without notifying the uri's observers.
 */
class RoomMailProvider : ContentProvider() {
    override fun onCreate() = true

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val mailDatabase = ComponentProvider.getApplicationComponent().mailDatabase
        val db = mailDatabase.writableDatabase
        var inserted = 0
        db.beginTransaction()
        try {
            // Conflicting rows are skipped rather than failing the batch; insertWithOnConflict
            // returns -1 for them, so 3 values with 1 conflict return 2.
            values.forEach { if (db.insertWithOnConflict("mails", null, it, SQLiteDatabase.CONFLICT_IGNORE) != -1L) inserted++ }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Runs even for the "noupdate" uri and when nothing was inserted.
        mailDatabase.notifyChanged()
        if (uri.lastPathSegment != NO_UPDATE) context?.contentResolver?.notifyChange(uri, null)
        return inserted
    }

    /**
     * Returns the given uri, not a row uri, only when the row went in; null values or a conflict
     * give null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        values?.let { if (bulkInsert(uri, arrayOf(it)) == 1) uri else null }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
        null

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        private const val NO_UPDATE = "noupdate"

        @JvmStatic
        fun getAuthority(context: Context) = "${context.packageName}.mailprovider"

        @JvmStatic
        fun getMailUriWithNoUpdate(authority: String): Uri = Uri.parse("content://$authority/mails/$NO_UPDATE")
    }
}
