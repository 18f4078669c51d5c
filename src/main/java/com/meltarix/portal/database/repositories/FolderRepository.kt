package com.meltarix.portal.database.repositories

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.model.Folder

/**
 * Each account's mail folders, as the back-end last listed them.
 */
class FolderRepository(context: Context) : SQLiteOpenHelper(context, "folders.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE folders (account_id INTEGER NOT NULL, id INTEGER NOT NULL, name TEXT NOT NULL, " +
                "type INTEGER NOT NULL, unread INTEGER NOT NULL, PRIMARY KEY (account_id, id))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun replaceFolders(accountId: Long, folders: List<Folder>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("folders", "account_id = ?", arrayOf(accountId.toString()))
            folders.forEach {
                db.insert("folders", null, ContentValues().apply {
                    put("account_id", accountId)
                    put("id", it.id)
                    put("name", it.name)
                    put("type", it.type)
                    put("unread", it.unreadCount)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getFolders(accountId: Long): List<Folder> =
        readableDatabase.query("folders", arrayOf("id", "name", "type", "unread"), "account_id = ?", arrayOf(accountId.toString()), null, null, "id")
            .use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .map { Folder(it.getLong(0), false, it.getString(1), it.getInt(2), it.getInt(3)) }
                    .toList()
            }
}
