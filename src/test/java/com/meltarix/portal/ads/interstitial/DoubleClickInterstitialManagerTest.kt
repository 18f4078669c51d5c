/*
 * Drives an interstitial through the mailListModuleAdapterImpl of the MainFragment in a
 * HostActivity. AdsStandIn records ad requests, can be told to fill or not, and records where an
 * ad was shown. callback appends each event name to heard in the order it arrives, so tests
 * compare that list directly.
 */
package com.meltarix.portal.ads.interstitial

import android.content.Context
import android.os.Looper
import com.google.ads.mediation.admob.AdMobAdapter
import com.meltarix.portal.account.Account
import com.meltarix.portal.ads.AdPlacementLocation
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.standin.AdsStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.main.MainFragment
import de.web.mobile.android.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DoubleClickInterstitialManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<String>()
    /**
     * Records events in the order they arrive, with no timestamps.
     */
    private val callback = object : DoubleClickInterstitialCallback {
        override fun onInterstitialDisplay() { heard += "display" }
        override fun onInterstitialDismiss() { heard += "dismiss" }
        override fun onInterstitialFailedToLoad() { heard += "failed" }
    }

    @Before
    fun resetAds() = AdsStandIn.reset()

    private fun startWith(brand: Int): Pair<HostActivity, Account> {
        // The account's brand decides whether an interstitial is requested at all.
        val account = Account().apply { loginName = "max@example.com"; setEuebrand(brand) }
        ComponentProvider.getApplicationComponent().preferences.addNewAccount(account)
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // The launcher intent is used to start HostActivity directly.
        return Robolectric.buildActivity(HostActivity::class.java, launchIntent).setup().get() to account
    }

    private fun display(activity: HostActivity, account: Account) {
        (activity.currentMainFragment as MainFragment).mailListModuleAdapterImpl
            .displayInterstitial(activity, callback, account.id, AdPlacementLocation.MAIL_LIST_INTERSTITIAL)
        // Idling lets the load and the callbacks run before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsALoadedInterstitialWithConsentAndTargeting() {
        // The set holds shopping and an empty string, and the expected targeting holds only
        // shopping, so empty categories must be left out. commit() writes synchronously, before
        // the activity starts.
        app.getSharedPreferences("debug_inbox_ads_smart_categories", Context.MODE_PRIVATE).edit()
            .putStringSet("debug_inbox_ads_smart_categories", setOf("shopping", "")).commit()
        // Makes the next ad request load.
        AdsStandIn.fill()
        val (activity, account) = startWith(Account.BRAND_MAILCOM)

        display(activity, account)

        // Exactly one request, for the interstitial unit id from resources.
        assertEquals(listOf(app.getString(R.string.dfp_interstitial_id)), AdsStandIn.getRequestedAdUnitIds())
        val request = AdsStandIn.getLastRequest()
        // The network extras sent through AdMobAdapter must carry npa set to 1.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("npa"))
        assertEquals(
            mapOf("adtype" to listOf("interstitial"), "brand" to listOf("${Account.BRAND_MAILCOM}"), "smartcategories" to listOf("shopping")),
            request.customTargeting
        )
        // The ad must be shown on this exact activity instance.
        assertSame(activity, AdsStandIn.getShownOn())
        // Dismissing must add dismiss after display.
        AdsStandIn.dismiss()
        assertEquals(listOf("display", "dismiss"), heard)
    }

    @Test
    fun aFailedLoadReachesTheCallbackAndOtherAccountsRequestNothing() {
        // No fill was set, so the load fails.
        val (activity, mailcom) = startWith(Account.BRAND_MAILCOM)
        display(activity, mailcom)
        assertEquals(listOf("failed"), heard)
        assertNull(AdsStandIn.getShownOn())

        // Clears the recorded requests but not heard, which still holds the first failed event.
        AdsStandIn.reset()
        val (other, gmx) = startWith(Account.BRAND_GMXCOM)
        display(other, gmx)
        // The second account's brand requests no ad, and heard stays at one failed entry, so the
        // callback was not called again.
        assertEquals(emptyList<String>(), AdsStandIn.getRequestedAdUnitIds())
        assertEquals(listOf("failed"), heard)
    }
}
