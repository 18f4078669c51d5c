/*
 * Exercises the inbox ads repository against the application component's Room database in a single
 * coroutine test. It stores three ads for two accounts with image URLs and a pre-bidding ad unit.
 * It then replaces an ad at the same position, soft-deletes another and removes one account's
 * data. count() reads a table's row count directly with SQL, so the image table can be checked
 * beyond what the repository returns.
 */
package com.meltarix.portal.repository

import com.meltarix.portal.android.database.room.entities.InboxAdData
import com.meltarix.portal.injection.ComponentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxAdsRepositoryTest {
    private val component = ComponentProvider.getApplicationComponent()
    private val repository = component.inboxAdsRepository

    /**
     * Runs on Dispatchers.IO, so the database is opened and queried off the test's thread; the
     * table name goes straight into the SQL text, and the single result row holds the count in
     * column 0.
     */
    private suspend fun count(table: String) = withContext(Dispatchers.IO) {
        component.inboxAdRoomDatabase.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun storesAdsImagesAndPreBiddingAdUnitsAndCascadesImageDeletion() = runBlocking {
        // The id returned by this first store is kept so its images can be queried again after
        // ad-1 has been replaced.
        val first = repository.storeInboxAd(InboxAdData(uuid = "ad-1", position = 2, accountUuid = "anna", subject = "Sale"), listOf("http://a/1.png", "http://a/2.png"))
        repository.storeInboxAd(InboxAdData(uuid = "ad-2", position = 0, accountUuid = "anna"), listOf("http://b/1.png"))
        repository.storeInboxAd(InboxAdData(uuid = "ad-3", position = 0, accountUuid = "max"), emptyList())
        repository.setPreBiddingAdUnit("anna", "/1000/prebid")
        repository.markAsRead("ad-1")

        val database = component.inboxAdRoomDatabase
        val connection = withContext(Dispatchers.IO) { database.openHelper.readableDatabase }
        assertEquals(9, connection.version)
        // Ads come back ordered by position: ad-2 at 0 before ad-1 at 2.
        assertEquals(listOf("ad-2", "ad-1"), repository.getInboxAds("anna").map { it.uuid })
        assertEquals(true, repository.getInboxAds("anna")[1].isRead)
        assertEquals(listOf("http://a/1.png", "http://a/2.png"), repository.getImageUrls(first))
        assertEquals("/1000/prebid", repository.getPreBiddingAdUnit("anna"))

        // A new ad at the same place replaces the old one, whose images go with it.
        val replacement = repository.storeInboxAd(InboxAdData(uuid = "ad-4", position = 2, accountUuid = "anna"), listOf("http://c/1.png"))
        assertEquals(emptyList<String>(), repository.getImageUrls(first))
        assertEquals(listOf("ad-2", "ad-4"), repository.getInboxAds("anna").map { it.uuid })

        repository.markAsDeleted("ad-2")
        assertEquals(listOf("ad-4"), repository.getInboxAds("anna").map { it.uuid })

        repository.deleteAccountData("anna")
        assertEquals(emptyList<InboxAdData>(), repository.getInboxAds("anna"))
        assertEquals(emptyList<String>(), repository.getImageUrls(replacement))
        // Zero rows overall, because the only ad left, ad-3 for max, was stored with no images.
        assertEquals(0, count("inboxadimages"))
        assertNull(repository.getPreBiddingAdUnit("anna"))
        // Deleting one account's data leaves other accounts' ads in place.
        assertEquals(listOf("ad-3"), repository.getInboxAds("max").map { it.uuid })
    }
}
