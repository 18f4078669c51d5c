package com.meltarix.portal.core

import com.meltarix.portal.android.mail.mailsync.MailSyncModuleAdapter
import timber.log.Timber

/**
 * The app's side of the mail sync.
 */
class MailSyncModuleAdapterImpl : MailSyncModuleAdapter {
    /** No inbox ads are placed among the mails yet, so there is nothing to move. */
    override fun updateInboxAds(accountUuid: String, folderId: Long) {
        Timber.d("Mails of folder %s changed", folderId)
    }
}
