package com.meltarix.portal.android.database.room.entities

/**
 * An attachment of a stored mail.
 */
data class AttachmentEntity(
    val mailId: Long,
    val remoteUri: String,
    val name: String?,
    val contentType: String?,
    val size: Long,
    val isInline: Boolean,
)
