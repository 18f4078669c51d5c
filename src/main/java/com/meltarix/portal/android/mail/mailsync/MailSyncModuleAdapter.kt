package com.meltarix.portal.android.mail.mailsync

/**
 * What the mail sync asks of the app.
 */
interface MailSyncModuleAdapter {
    /** A folder's mails changed: the inbox ads placed among them follow. */
    fun updateInboxAds(accountUuid: String, folderId: Long)
}
