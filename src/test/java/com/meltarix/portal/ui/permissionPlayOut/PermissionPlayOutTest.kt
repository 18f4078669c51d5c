package com.meltarix.portal.ui.permissionPlayOut

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.navigationDrawer.DrawerTestSupport
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.standin.PermissionPlayOutStandIn
import com.meltarix.portal.ui.HostActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PermissionPlayOutTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preference file the app reads, so mode, lastChecked and limit values written here
     * take effect when written before the code that reads them runs.
     */
    private val store = app.getSharedPreferences("permission_play_out", Context.MODE_PRIVATE)
    private val standIn = PermissionPlayOutStandIn()

    @After
    fun closeStandIn() = standIn.close()

    @Test
    fun theForcedLayerOfThePppAccountCheckedLongestAgoShowsProgressThenTheLayer() {
        // Accounts checked 25 and 30 hours ago plus one with no lastChecked entry, made with
        // DrawerTestSupport's default brand instead of BRAND_WEBDE; the test expects only the
        // 30-hours-ago account to be checked.
        account("recent@web.de", checkedHoursAgo = 25)
        val oldest = account("oldest@web.de", checkedHoursAgo = 30)
        DrawerTestSupport.account("never@gmx.com")
        standIn.setForcedLayer(oldest.uuid, "tcf")

        val activity = start()
        val webView = activity.layer()
        val page = webView.page()

        // List equality pins the order: the forced layer is asked for first, then a token for the
        // same account.
        assertEquals(listOf("/forcedLayer?account=${oldest.uuid}", "/token?account=${oldest.uuid}"), standIn.requests)
        // The progress fragment stays up while the page loads and goes only once the page reports
        // showWebView.
        assertNotNull(activity.fragment(PROGRESS))
        // The settings handed to the page carry the layer name, the "forced" mode and the URL the
        // WebView last loaded.
        val settings = JSONObject(page.getSettings())
        assertEquals(listOf("tcf", "forced", shadowOf(webView).lastLoadedUrl),
            listOf(settings["layer"], settings["permMode"], settings["pageUrl"]))
        // The page signals readiness before asking to be shown, as in a real load.
        page.permissionClientReady()
        page.showWebView("permtype=tcf")
        idle()
        assertNull(activity.fragment(PROGRESS))
        assertEquals(View.VISIBLE, webView.visibility)
        // Closing with an accept action dismisses the dialog fragment.
        page.closeWebView("permtype=tcf&action=accept")
        idle()
        assertNull(activity.fragment(DIALOG))
    }

    @Test
    fun withoutAForcedLayerOnlyModeAllFallsBackToTheCampaignLayerAndModeCampaignShowsIt() {
        val anna = account("anna@web.de")
        // FORCED mode with no forced layer set: the check still runs and stamps lastChecked, but
        // only the forcedLayer request is made and no dialog appears.
        store.edit().putString("mode", "FORCED").commit()
        val activity = start()
        waitForCheck(anna)
        assertNull(activity.fragment(DIALOG))
        assertEquals(listOf("/forcedLayer?account=${anna.uuid}"), standIn.requests)

        for (mode in listOf("ALL", "CAMPAIGN")) {
            // clear() also drops lastChecked, so the account is due again for the next check.
            store.edit().clear().putString("mode", mode).commit()
            standIn.requests.clear()
            activity.doAccountChange()
            val page = activity.layer().page()
            waitForCheck(anna)
            assertEquals("campaign", JSONObject(page.getSettings())["permMode"])
            // ALL asks for a forced layer first and falls back to the campaign layer; CAMPAIGN
            // skips the forcedLayer request entirely.
            assertEquals(mode == "ALL", standIn.requests.contains("/forcedLayer?account=${anna.uuid}"))
            page.closeWebView()
            idle()
        }
    }

    @Test
    fun aSecondCheckWhileOneRunsIsDroppedAndNoLayerIsAddedWhileOneIsShown() {
        val anna = account("anna@web.de")
        standIn.setForcedLayer(anna.uuid, "tcf")
        // A 300 ms reply delay keeps the first check running while the second accountChanged call
        // arrives.
        standIn.delayMillis = 300

        val activity = start()
        activity.logic().accountChanged()
        activity.layer()
        waitForCheck(anna)
        // Arrives while the dialog from the first check is shown.
        activity.logic().onLeadgenAdClicked(Usecase.LeadgenAd(0, "leadgen"))
        Thread.sleep(500)
        idle()

        // Two requests are the forcedLayer and token of the single check that ran, so neither the
        // dropped check nor the leadgen click sent anything.
        assertEquals(2, standIn.requests.size)
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is PermissionPlayOutDialogFragment })
    }

    @Test
    fun loadingTheSettingsPastTheTimeLimitHidesTheProgressTracksTheTimeOutAndToasts() {
        val anna = account("anna@web.de")
        standIn.setForcedLayer(anna.uuid, "tcf")
        // A 500 ms reply against a 100 ms limit forces the time-out.
        standIn.delayMillis = 500
        store.edit().putLong("maxTimeForAccessTokenCreation", 100).commit()

        val activity = start()
        waitUntil { activity.fragment(PROGRESS) != null }
        // The progress fragment appears first, then the time-out toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "AccessToken Timeout reached" }

        assertNull(activity.fragment(PROGRESS))
        assertNull(activity.fragment(DIALOG))
        val sections = mutableListOf<String>()
        // popEventsForUser removes what it returns, so sections are collected across polls;
        // otherwise an event popped in an earlier poll would be missed.
        waitUntil { sections += trackedSections(anna.id); "mail.ppp.layer.timeout" in sections }
    }

    @Test
    fun aLeadgenAdClickShowsItsLayerUnlessTheModeAllowsTheCampaignLayerOnly() {
        // Checked an hour ago, so startup is expected to send no request, as asserted below.
        val anna = account("anna@web.de", checkedHoursAgo = 1)
        store.edit().putString("mode", "CAMPAIGN").commit()
        val activity = start()
        Thread.sleep(200)
        activity.logic().onLeadgenAdClicked(Usecase.LeadgenAd(0, "leadgen_tcf"))
        Thread.sleep(300)
        // In CAMPAIGN mode the leadgen click sends nothing.
        assertEquals(emptyList<String>(), standIn.requests)

        // In ALL mode the same click leads to a token request only, with no forcedLayer request.
        store.edit().putString("mode", "ALL").commit()
        activity.logic().onLeadgenAdClicked(Usecase.LeadgenAd(0, "leadgen_tcf"))

        val page = activity.layer().page()
        assertEquals("leadgen_tcf", JSONObject(page.getSettings())["layer"])
        assertEquals(listOf("/token?account=${anna.uuid}"), standIn.requests)
        page.showWebView("permtype=tcf")
        // Tracking sent after showWebView carries the leadgen usecase.
        waitUntil { BrainTrackingEventDao(app).popEventsForUser(anna.id)[anna.id].orEmpty().any { "usecase=leadgen" in it.params } }
    }

    @Test
    fun theDurationsSinceHostActivityCreateAndResumeReachTheAppMonitor() {
        account("anna@web.de")
        start()
        val events = mutableMapOf<String, String>()
        waitUntil {
            // App-monitor events sit under user id -1, each with the single param "duration=<ms>".
            BrainTrackingEventDao(app).popEventsForUser(-1)[-1].orEmpty().forEach { events[it.section] = it.params.single() }
            events.keys.count { it.startsWith("appmon.") } == 2
        }
        listOf("create", "resume").forEach {
            val duration = events.getValue("appmon.ppp_duration_from_activity_${it}_to_ppp_init").removePrefix("duration=")
            assertTrue(duration.toLong() >= 0)
        }
    }

    /**
     * With checkedHoursAgo, lastChecked is set to now minus that many hours, e.g. 25 gives now
     * minus 90,000,000 ms.
     */
    private fun account(login: String, checkedHoursAgo: Long? = null) = DrawerTestSupport.account(login, Account.BRAND_WEBDE).also {
        if (checkedHoursAgo != null) {
            store.edit().putLong("lastChecked_${it.uuid}", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(checkedHoursAgo)).commit()
        }
    }

    /**
     * Starts from the launch intent, as the launcher does; setup() runs create, start and resume.
     */
    private fun start() = Robolectric.buildActivity(HostActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private fun HostActivity.fragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    private fun HostActivity.logic() = fragment(PermissionPlayOutLogicFragment.TAG) as PermissionPlayOutLogicFragment

    /**
     * Waits for the dialog's view, whose root is the WebView holding the page.
     */
    private fun HostActivity.layer(): WebView {
        waitUntil { fragment(DIALOG)?.view != null }
        return fragment(DIALOG)!!.requireView() as WebView
    }

    /**
     * The interface the dialog registered on the WebView under NAME, called directly in place of
     * page JavaScript.
     */
    private fun WebView.page() = shadowOf(this).getJavascriptInterface(PermissionPlayOutWebInterface.NAME) as PermissionPlayOutWebInterface

    /**
     * A check counts as done once lastChecked falls within the last 60 s; idle() then runs the UI
     * work it posted.
     */
    private fun waitForCheck(account: Account) {
        waitUntil { store.getLong("lastChecked_${account.uuid}", 0) > System.currentTimeMillis() - 60_000 }
        idle()
    }

    /**
     * Popping empties the account's queue, so each call returns only events tracked since the last
     * one.
     */
    private fun trackedSections(accountId: Long) = BrainTrackingEventDao(app).popEventsForUser(accountId)[accountId].orEmpty().map { it.section }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        const val DIALOG = "PermissionPlayOutDialogFragment"
        const val PROGRESS = "PermissionPlayOutProgressFragment"
    }
}
