/*
 * Holds one mail's header fields, mostly mutable, and copies all of them except id into a
 * ContentValues keyed by the property names. That is the form that SQLiteDatabase inserts, such as
 * the mail provider's bulkInsert, take.
 */
package com.meltarix.portal.android.database.room.entities

import android.content.ContentValues

/**
 * A mail's header as the mail database keeps it; the column names are the property names.
 */
class MailEntity(
    val id: Long = 0,
    var accountId: Long = 0,
    var accountUuid: String = "",
    var folderId: Long = 0,
    val remoteMailUid: String? = null,
    var sender: String? = null,
    var subject: String? = null,
    var preview: String? = null,
    var date: Long = 0,
    var unread: Boolean = false,
    var starred: Boolean = false,
    var answered: Boolean = false,
    var forwarded: Boolean = false,
    var hasAttachments: Boolean = false,
    var hasNonInlineAttachments: Boolean = false,
    var dispositionNotificationExpected: Boolean = false,
    var mailBodyUri: String? = null,
    var synced: Boolean = false,
    var visible: Boolean = false,
    var firstSync: Boolean = false,
    var syncStatus: Int = 0,
    var isHidden: Boolean = false,
) {
    /** The row's values without the id, so an insert gets a new one. */
    fun toContentValues() = ContentValues().apply {
        // Keys are plain strings, so renaming a property leaves its column key unchanged.
        put("accountId", accountId)
        put("accountUuid", accountUuid)
        put("folderId", folderId)
        // A null here is stored as a null entry, so the insert writes NULL to the column instead
        // of leaving it out; the same holds for sender, subject, preview and mailBodyUri.
        put("remoteMailUid", remoteMailUid)
        put("sender", sender)
        put("subject", subject)
        put("preview", preview)
        put("date", date)
        // SQLiteDatabase binds Boolean values as 1 or 0 when it inserts them.
        put("unread", unread)
        put("starred", starred)
        put("answered", answered)
        put("forwarded", forwarded)
        put("hasAttachments", hasAttachments)
        put("hasNonInlineAttachments", hasNonInlineAttachments)
        put("dispositionNotificationExpected", dispositionNotificationExpected)
        put("mailBodyUri", mailBodyUri)
        put("synced", synced)
        put("visible", visible)
        put("firstSync", firstSync)
        put("syncStatus", syncStatus)
        put("isHidden", isHidden)
    }
}
