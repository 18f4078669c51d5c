package com.meltarix.portal.android.mail.mailsync.data

import com.meltarix.portal.android.database.room.entities.AttachmentEntity
import com.meltarix.portal.android.mail.mailsync.response.RestMessageHeaderResponse.AttachmentResponse

/**
 * Turns a mail's attachments from the back-end into attachment rows.
 */
class TrinityAttachmentConverter {
    fun convertToAttachmentEntity(attachments: List<AttachmentResponse>, mailId: Long) =
        attachments.map { AttachmentEntity(mailId, it.uri, it.name, it.contentType, it.size, it.isInline) }
}
