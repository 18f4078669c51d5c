/*
 * Reads mails through MailDatabase's getMails queries and the readable database, and writes mails,
 * attachments, virtual folders and their mail links through raw SQLite calls. Every write goes
 * through write, which runs all its statements in one transaction and then calls notifyChanged, so
 * a batch is applied whole or not at all and observers are notified once per completed call. Reads
 * run outside any transaction.
 */
package com.meltarix.portal.android.mail.mailsync.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.meltarix.portal.android.database.room.MailDatabase
import com.meltarix.portal.android.database.room.entities.AttachmentEntity
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.database.room.entities.MailVirtualFolderXRefEntity
import com.meltarix.portal.android.database.room.entities.VirtualFolderEntity

/**
 * The mail database's reads and writes that the mail sync needs.
 */
class MailSyncRepository(private val mailDatabase: MailDatabase) {
    /**
     * CONFLICT_REPLACE: a row clashing on a unique key is deleted and the new one inserted in its
     * place.
     */
    fun insertOrReplaceMailsList(mails: List<MailEntity>) = write { db ->
        mails.forEach { db.insertWithOnConflict("mails", null, it.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) }
    }

    /**
     * Mails with no remote uid are left out, so the list can be shorter than the account's mails.
     */
    fun getMailUidsForAccount(accountUuid: String): List<String> =
        mailDatabase.getMails("accountUuid = ?", accountUuid).mapNotNull { it.remoteMailUid }

    fun getMailByRemoteUuid(accountUuid: String, remoteUid: String): MailEntity? =
        mailDatabase.getMails("accountUuid = ? AND remoteMailUid = ?", accountUuid, remoteUid).firstOrNull()

    /**
     * Duplicate uids are queried once, each uid costs one query, and uids with no stored mail are
     * dropped.
     */
    fun getMailsByRemoteUids(accountUuid: String, remoteUids: List<String>): List<MailEntity> =
        remoteUids.toSet().mapNotNull { getMailByRemoteUuid(accountUuid, it) }

    /** The folder's mails that came with a folder sync, by their remote uid. */
    fun getSyncedMailIds(folderId: Long): Map<String, Long> =
        mailDatabase.getMails("folderId = ? AND synced = 1", folderId.toString()).associate { it.remoteMailUid.orEmpty() to it.id }

    /** The date of the oldest synced mail of the folder: older mails are not synced. */
    fun getSyncPoint(folderId: Long): Long =
        mailDatabase.getMails("folderId = ? AND synced = 1", folderId.toString()).minOfOrNull { it.date } ?: 0L

    /**
     * Returns -1 when the folder has no mail with that uid; if several match, the first one the
     * query returns wins.
     */
    fun getMailId(folderId: Long, remoteUid: String): Long =
        mailDatabase.getMails("folderId = ? AND remoteMailUid = ?", folderId.toString(), remoteUid).firstOrNull()?.id ?: -1L

    /**
     * One delete per id, all in one transaction; ids with no row are ignored.
     */
    fun deleteMailsByIds(ids: List<Long>) = write { db ->
        ids.forEach { db.delete("mails", "id = ?", arrayOf(it.toString())) }
    }

    /**
     * Writes every column of the entity over the row with the same id; with no such row nothing
     * changes.
     */
    fun updateNonSuspend(mail: MailEntity) = write { db ->
        db.update("mails", mail.toContentValues(), "id = ?", arrayOf(mail.id.toString()))
    }

    /**
     * Only these six columns are written, and a clashing row is replaced as with mails.
     */
    fun insertAttachmentList(attachments: List<AttachmentEntity>) = write { db ->
        attachments.forEach {
            val values = ContentValues().apply {
                put("mailId", it.mailId)
                put("remoteUri", it.remoteUri)
                put("name", it.name)
                put("contentType", it.contentType)
                put("size", it.size)
                put("isInline", it.isInline)
            }
            db.insertWithOnConflict("attachments", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /** Keeps the account's virtual folders as the folder list gives them. */
    fun replaceVirtualFolders(accountUuid: String, virtualFolders: List<VirtualFolderEntity>) = write { db ->
        db.delete("virtual_folders", "accountUuid = ? AND id NOT IN (${virtualFolders.joinToString(",") { "?" }})",
            arrayOf(accountUuid) + virtualFolders.map { it.id.toString() })
        // Example: folders 3 and 5 for account A delete A's other folder rows, then 3 and 5 are
        // each updated if present and inserted with their ids otherwise.
        virtualFolders.forEach {
            val values = ContentValues().apply {
                put("accountUuid", it.accountUuid)
                put("remoteUid", it.remoteUid)
            }
            // Updated in place: replacing the row would drop the refs to it.
            if (db.update("virtual_folders", values, "id = ?", arrayOf(it.id.toString())) == 0) {
                // The id is set only for an insert, so existing rows keep theirs and new rows take
                // the folder's id.
                values.put("id", it.id)
                db.insert("virtual_folders", null, values)
            }
        }
    }

    /**
     * Builds entities until moveToNext fails, and use closes the cursor even if mapping throws.
     * accountUuid comes from the argument, not from the row.
     */
    fun getVirtualFolders(accountUuid: String): List<VirtualFolderEntity> =
        mailDatabase.readableDatabase.query("virtual_folders", arrayOf("id", "remoteUid"), "accountUuid = ?", arrayOf(accountUuid), null, null, null)
            .use { c -> generateSequence { if (c.moveToNext()) VirtualFolderEntity(c.getLong(0), accountUuid, c.getString(1)) else null }.toList() }

    /**
     * Removes every virtual-folder link of the given mails, one delete per mail id.
     */
    fun deleteXRefsByMailIds(mailIds: Set<Long>) = write { db ->
        mailIds.forEach { db.delete("mail_virtual_folder_refs", "mailId = ?", arrayOf(it.toString())) }
    }

    /**
     * A link that clashes with an existing one replaces it instead of failing.
     */
    fun insertOrUpdateXRefs(refs: List<MailVirtualFolderXRefEntity>) = write { db ->
        refs.forEach {
            val values = ContentValues().apply {
                put("mailId", it.mailId)
                put("virtualFolderId", it.virtualFolderId)
            }
            db.insertWithOnConflict("mail_virtual_folder_refs", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * If block throws, setTransactionSuccessful is skipped, so endTransaction rolls back and the
     * exception passes on without notifyChanged.
     */
    private fun write(block: (SQLiteDatabase) -> Unit) {
        val db = mailDatabase.writableDatabase
        db.beginTransaction()
        try {
            block(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        mailDatabase.notifyChanged()
    }
}
