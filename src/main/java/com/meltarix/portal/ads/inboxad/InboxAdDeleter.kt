package com.meltarix.portal.ads.inboxad

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.repository.InboxAdsRepository

/**
 * Deletes an inbox ad from the mail list: it stays stored, marked deleted, so that its place is not filled again.
 */
class InboxAdDeleter @JvmOverloads constructor(
    private val inboxAdsRepository: InboxAdsRepository = ComponentProvider.getApplicationComponent().inboxAdsRepository
) {
    suspend fun deleteInboxAd(uuid: String) {
        inboxAdsRepository.markAsDeleted(uuid)
    }
}
