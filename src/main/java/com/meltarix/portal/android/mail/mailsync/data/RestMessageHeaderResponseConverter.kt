/*
 * Maps a parsed RestMessageHeaderResponse plus the caller's account, folder and sync values into a
 * MailEntity. fillMailHeadersContentValues builds that same entity and returns its content values,
 * so both outputs agree for the same input.
 */
package com.meltarix.portal.android.mail.mailsync.data

import android.content.ContentValues
import android.content.Context
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.mail.mailsync.response.RestMessageHeaderResponse

/**
 * Turns a mail header from the back-end into a mail row.
 */
class RestMessageHeaderResponseConverter {
    /**
     * unread is the opposite of seen, while starred, answered and forwarded copy flagged, replied
     * and forwarded. A disposition notification counts as expected only when both the submit and
     * the deny URI are present; with only one, it is false.
     */
    fun convertToMailEntity(
        context: Context,
        message: RestMessageHeaderResponse,
        accountId: Long,
        accountUuid: String,
        folderId: Long,
        synced: Boolean,
        visible: Boolean,
        firstSync: Boolean,
        syncStatus: Int,
    ) = MailEntity(
        accountId = accountId,
        accountUuid = accountUuid,
        folderId = folderId,
        remoteMailUid = message.mailURI,
        sender = message.attribute.from,
        subject = message.attribute.subject,
        preview = message.attribute.preview,
        date = message.attribute.internalDate,
        unread = !message.isSeen,
        starred = message.isFlagged,
        answered = message.isReplied,
        forwarded = message.isForwarded,
        hasAttachments = message.hasAttachments(),
        hasNonInlineAttachments = message.hasNonInlineAttachments(),
        dispositionNotificationExpected = message.dispositionNotificationSubmissionUri != null &&
            message.denyDispositionNotificationSubmissionUri != null,
        mailBodyUri = message.mailBodyURI,
        synced = synced,
        visible = visible,
        firstSync = firstSync,
        syncStatus = syncStatus,
    )

    /**
     * Example: a seen, flagged header with one inline attachment gives unread false, starred true,
     * hasAttachments true and hasNonInlineAttachments false.
     */
    fun fillMailHeadersContentValues(
        context: Context,
        message: RestMessageHeaderResponse,
        accountId: Long,
        accountUuid: String,
        folderId: Long,
        synced: Boolean,
        visible: Boolean,
        firstSync: Boolean,
        syncStatus: Int,
    ): ContentValues =
        convertToMailEntity(context, message, accountId, accountUuid, folderId, synced, visible, firstSync, syncStatus).toContentValues()
}
