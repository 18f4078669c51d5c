/*
 * Deletes every attachment row whose mail belongs to the given account UUID, in one SQL delete
 * with a subquery on mails.
 */
package com.meltarix.portal.database.repositories

import com.meltarix.portal.android.database.room.MailDatabase

/**
 * The mails' attachments in the mail database.
 */
class AttachmentRepository(private val mailDatabase: MailDatabase) {
    fun deleteAttachmentsOfAccount(accountUuid: String) {
        mailDatabase.writableDatabase.delete("attachments", "mailId IN (SELECT id FROM mails WHERE accountUuid = ?)", arrayOf(accountUuid))
    }
}
