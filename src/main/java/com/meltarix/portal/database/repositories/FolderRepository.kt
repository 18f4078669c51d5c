/*
 * Keeps each account's folder list in its own SQLite database, and merges every back-end listing
 * by the pair of account id and remote id, so existing rows keep their local id. Each replace or
 * delete bumps a counter exposed as a StateFlow, which lets observers react. Readers get rows
 * mapped to DrawerFolder and ordered by remote id.
 */
package com.meltarix.portal.database.repositories

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.network.MailBackendClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each account's mail folders, as the back-end last listed them. A folder keeps its local id across
 * refreshes, so a selection stays valid.
 */
class FolderRepository(context: Context) : SQLiteOpenHelper(context, "folders.db", null, 1) {
    /**
     * Counts writes; its value only matters in that it changes.
     */
    private val version = MutableStateFlow(0L)

    /** Changes whenever the stored folders change. */
    val changes: StateFlow<Long> = version

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, " +
                "remote_id INTEGER NOT NULL, name TEXT NOT NULL, type INTEGER NOT NULL, unread INTEGER NOT NULL, " +
                "UNIQUE (account_id, remote_id))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun replaceFolders(accountId: Long, folders: List<MailBackendClient.RemoteFolder>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            val account = accountId.toString()
            folders.forEach {
                val values = ContentValues().apply {
                    put("name", it.name)
                    put("type", it.type)
                    put("unread", it.unreadCount)
                }
                val where = arrayOf(account, it.id.toString())
                // The update comes first and an insert follows only when no row matched, so a
                // folder seen before keeps its local id; remote folder 7, once renamed, still
                // stays at local id 3.
                if (db.update("folders", values, "account_id = ? AND remote_id = ?", where) == 0) {
                    values.put("account_id", accountId)
                    values.put("remote_id", it.id)
                    db.insert("folders", null, values)
                }
            }
            // Removes the account's folders that the listing no longer names; with an empty
            // listing the clause becomes NOT IN (), which SQLite treats as true, so all of the
            // account's folders go.
            db.delete(
                "folders",
                "account_id = ? AND remote_id NOT IN (${folders.joinToString(",") { "?" }})",
                arrayOf(account) + folders.map { it.id.toString() }
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Bumped only after the transaction has ended, so observers read committed rows; when the
        // transaction throws, the version is not bumped.
        version.value++
    }

    fun deleteFolders(accountId: Long) {
        writableDatabase.delete("folders", "account_id = ?", arrayOf(accountId.toString()))
        version.value++
    }

    fun getFolders(accountId: Long): List<DrawerFolder> = query("account_id = ?", accountId)

    fun getFolder(folderId: Long): DrawerFolder? = query("id = ?", folderId).firstOrNull()

    fun getFolderType(folderId: Long): Int? = query("id = ?", folderId).firstOrNull()?.type

    /** The back-end's ids of the account's folders, by local folder id. */
    fun getRemoteIds(accountId: Long): Map<Long, Long> =
        readableDatabase.query("folders", arrayOf("id", "remote_id"), "account_id = ?", arrayOf(accountId.toString()), null, null, null)
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getLong(1) else null }.toMap() }

    private fun query(selection: String, argument: Long): List<DrawerFolder> =
        readableDatabase.query(
            "folders", arrayOf("id", "name", "type", "unread", "account_id"), selection, arrayOf(argument.toString()),
            null, null, "remote_id"
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                val type = it.getInt(2)
                DrawerFolder(Folder(it.getLong(0), FolderTypes.isSmartInboxFolderType(type)), it.getString(1), type, it.getInt(3), it.getLong(4))
            }.toList()
        }
}
