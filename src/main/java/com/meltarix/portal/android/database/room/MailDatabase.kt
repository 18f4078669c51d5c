/*
 * Opens the mail.db SQLite file at schema version 1 and creates four tables: mails, their
 * attachments, virtual folders and the links between mails and virtual folders. Reads go through
 * getMails, which turns each cursor row into a MailEntity, newest first. getMailsOfFolder builds
 * the selection for either a plain folder or a virtual one. Writers call notifyChanged after
 * changing mails, which bumps a counter that the changes flow publishes.
 */
package com.meltarix.portal.android.database.room

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The mail headers of all accounts, their attachments, the virtual folders and which mails they
 * hold.
 */
class MailDatabase(context: Context) : SQLiteOpenHelper(context, "mail.db", null, 1) {
    /**
     * A counter rather than a flag: StateFlow drops a value equal to its current one, so each call
     * needs a new number for collectors to see the change.
     */
    private val version = MutableStateFlow(0L)

    /** Changes whenever stored mails change. */
    val changes: StateFlow<Long> = version

    override fun onConfigure(db: SQLiteDatabase) {
        // SQLite leaves foreign keys off for each connection. Without this call, deleting a mail
        // would keep its attachments and folder refs despite ON DELETE CASCADE.
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        // UNIQUE (accountUuid, remoteMailUid) allows one row per server mail and account. SQLite
        // treats NULLs as distinct, so rows without a uid don't collide.
        db.execSQL(
            "CREATE TABLE mails (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId INTEGER NOT NULL, accountUuid TEXT NOT NULL, " +
                "folderId INTEGER NOT NULL, remoteMailUid TEXT, sender TEXT, subject TEXT, preview TEXT, date INTEGER NOT NULL, " +
                "unread INTEGER NOT NULL, starred INTEGER NOT NULL, answered INTEGER NOT NULL, forwarded INTEGER NOT NULL, " +
                "hasAttachments INTEGER NOT NULL, hasNonInlineAttachments INTEGER NOT NULL, " +
                "dispositionNotificationExpected INTEGER NOT NULL, mailBodyUri TEXT, synced INTEGER NOT NULL, " +
                "visible INTEGER NOT NULL, firstSync INTEGER NOT NULL, syncStatus INTEGER NOT NULL, isHidden INTEGER NOT NULL, " +
                "UNIQUE (accountUuid, remoteMailUid))"
        )
        db.execSQL(
            "CREATE TABLE attachments (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mailId INTEGER NOT NULL REFERENCES mails (id) ON DELETE CASCADE, remoteUri TEXT NOT NULL, name TEXT, " +
                "contentType TEXT, size INTEGER NOT NULL, isInline INTEGER NOT NULL, UNIQUE (mailId, remoteUri))"
        )
        db.execSQL("CREATE TABLE virtual_folders (id INTEGER PRIMARY KEY, accountUuid TEXT NOT NULL, remoteUid TEXT)")
        db.execSQL(
            "CREATE TABLE mail_virtual_folder_refs (mailId INTEGER NOT NULL REFERENCES mails (id) ON DELETE CASCADE, " +
                "virtualFolderId INTEGER NOT NULL REFERENCES virtual_folders (id) ON DELETE CASCADE, " +
                "PRIMARY KEY (mailId, virtualFolderId))"
        )
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun notifyChanged() {
        version.value++
    }

    /** The visible mails of a folder, or of a virtual folder through its refs, newest first. */
    fun getMailsOfFolder(folder: Folder): List<MailEntity> = getMails(
        if (folder.isVirtual) "id IN (SELECT mailId FROM mail_virtual_folder_refs WHERE virtualFolderId = ?) AND visible = 1 AND isHidden = 0"
        else "folderId = ? AND visible = 1 AND isHidden = 0",
        folder.id.toString()
    )

    /**
     * The arguments bind to the selection's ? placeholders in order, and use closes the cursor
     * even when mapping throws.
     */
    fun getMails(selection: String, vararg arguments: String): List<MailEntity> =
        readableDatabase.query("mails", null, selection, arguments, null, null, "date DESC").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toMailEntity() else null }.toList()
        }

    /**
     * Columns are looked up by name, so their order in the table doesn't matter, but the arguments
     * must follow MailEntity's constructor order. A missing column throws.
     */
    private fun Cursor.toMailEntity(): MailEntity {
        fun string(name: String) = getString(getColumnIndexOrThrow(name))
        fun long(name: String) = getLong(getColumnIndexOrThrow(name))
        // Any non-zero value counts as true: 1 and 2 both give true.
        fun flag(name: String) = long(name) != 0L
        return MailEntity(
            long("id"), long("accountId"), string("accountUuid"), long("folderId"), string("remoteMailUid"),
            string("sender"), string("subject"), string("preview"), long("date"), flag("unread"), flag("starred"),
            flag("answered"), flag("forwarded"), flag("hasAttachments"), flag("hasNonInlineAttachments"),
            flag("dispositionNotificationExpected"), string("mailBodyUri"), flag("synced"), flag("visible"),
            flag("firstSync"), long("syncStatus").toInt(), flag("isHidden")
        )
    }
}
