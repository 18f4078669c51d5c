package com.meltarix.portal.repository

import com.meltarix.portal.android.database.room.InboxAdRoomDatabase
import com.meltarix.portal.android.database.room.entities.AccountPreBiddingAdUnitEntity
import com.meltarix.portal.android.database.room.entities.InboxAdData
import com.meltarix.portal.android.database.room.entities.InboxAdImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The accounts' inbox ads with their images, and their pre-bidding ad units, in the inbox-ad database.
 * Each call runs off the main thread.
 */
class InboxAdsRepository(private val database: InboxAdRoomDatabase) {

    /** Stores the ad (replacing one at its place) with its images and returns its id. */
    suspend fun storeInboxAd(inboxAd: InboxAdData, imageUrls: List<String>): Long = io {
        database.runInTransaction<Long> {
            val adId = database.inboxAdDao().insert(inboxAd)
            imageUrls.forEach { database.inboxAdImageDao().insert(InboxAdImage(adId = adId, imageUrl = it)) }
            adId
        }
    }

    /** The account's ads that are not deleted, by position. */
    suspend fun getInboxAds(accountUuid: String): List<InboxAdData> = io { database.inboxAdDao().getInboxAds(accountUuid) }

    suspend fun getImageUrls(adId: Long): List<String> = io { database.inboxAdImageDao().getImages(adId).map { it.imageUrl } }

    suspend fun markAsRead(uuid: String) = io { database.inboxAdDao().markAsRead(uuid) }

    suspend fun markAsDeleted(uuid: String) = io { database.inboxAdDao().markAsDeleted(uuid) }

    suspend fun setPreBiddingAdUnit(accountUuid: String, preBiddingAdUnit: String) =
        io { database.accountPreBiddingAdUnitDao().insert(AccountPreBiddingAdUnitEntity(accountUuid, preBiddingAdUnit)) }

    suspend fun getPreBiddingAdUnit(accountUuid: String): String? = io { database.accountPreBiddingAdUnitDao().getPreBiddingAdUnit(accountUuid) }

    /** Removes the account's ads (their images with them) and its pre-bidding ad unit. */
    suspend fun deleteAccountData(accountUuid: String) = io {
        database.runInTransaction {
            database.inboxAdDao().deleteInboxAds(accountUuid)
            database.accountPreBiddingAdUnitDao().delete(accountUuid)
        }
    }

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }
}
