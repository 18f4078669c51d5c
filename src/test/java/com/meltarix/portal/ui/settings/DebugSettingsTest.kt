package com.meltarix.portal.ui.settings

import android.os.Environment
import android.os.StrictMode
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import androidx.compose.ui.platform.ComposeView
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.clickDrawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailSubjects
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.standin.TrackingServerStandIn
import com.meltarix.portal.ui.HostActivity
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The debug settings as a user reaches them: HostActivity, the drawer's Settings, "Debug settings".
 */
@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {
    /**
     * A getter, so the component's preferences are looked up at each use rather than once when the
     * test instance is made.
     */
    private val prefs get() = component.preferences.preferences
    /**
     * Set by openDebugSettings; view, checked and edit throw before that call because the property
     * is lateinit.
     */
    private lateinit var screen: DebugSettingsActivity

    /**
     * Kept so the first test can pause and resume the same main screen after the debug settings
     * have changed.
     */
    private lateinit var hostController: ActivityController<HostActivity>

    /**
     * Each call replaces hostController with the new activity's controller. It then waits until
     * the drawer fragment, found by its tag, has a view, so that drawer clicks find their rows.
     */
    private fun host() = Robolectric.buildActivity(HostActivity::class.java).setup().also { hostController = it }.get()
        .also { waitUntil { it.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG)?.view != null } }

    /**
     * Robolectric only records the intent that an activity starts. Each next screen is therefore
     * built from the previous activity's nextStartedActivity: first SettingsActivity from the
     * host, then DebugSettingsActivity from the settings screen.
     */
    private fun openDebugSettings() {
        val host = host()
        host.clickDrawerRow("Settings")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.debug_settings_button).performClick()
        screen = Robolectric.buildActivity(DebugSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    private fun <T : View> view(id: Int) = screen.findViewById<T>(id)
    private fun checked(id: Int) = view<CompoundButton>(id).isChecked
    /**
     * Only sets the text. The tests read toasts and preferences right after it, so the screen acts
     * on text changes, with no confirm step.
     */
    private fun edit(id: Int, text: String) = view<EditText>(id).setText(text)

    @Test
    fun switchesShowTheStoredStateStoreChangesAndTakeEffectWhileTheOpenMainScreenKeepsItsDrawer() {
        account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        // Gives Anna one mail with subject "Report" in folder "2". The test later expects that
        // mail under the drawer's Sent row.
        val report = JSONObject().put("mailURI", "s1").put("attribute", JSONObject().put("internalDate", 500).put("subject", "Report"))
        mailBackend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject().put("2", JSONArray().put(report))))
        openDebugSettings()

        // These are the stored starting states: the tracking toast stage and the new drawer are
        // on, and the tracking toast is off.
        assertTrue(checked(R.id.debug_tracking_toast_stage_switch))
        assertTrue(checked(R.id.debug_new_navdrawer_switch))
        assertFalse(checked(R.id.debug_tracking_toast_switch))
        // Each of the five switches is clicked once, which flips it. The new drawer turns off, and
        // IAP upselling, the tracking toast and the trackfree override turn on. The toast stage
        // turns off.
        for (id in listOf(R.id.debug_new_navdrawer_switch, R.id.debug_iap_enabled_switch, R.id.debug_tracking_toast_switch,
                R.id.debug_trackfree_override_switch, R.id.debug_tracking_toast_stage_switch)) {
            view<View>(id).performClick()
        }

        assertEquals("Please restart the app", ShadowToast.getTextOfLatestToast())
        // The default passed here is true, so reading false shows that the click stored the value.
        assertFalse(prefs.getBoolean("debug_tracking_stage_prelive", true))
        assertTrue(FeatureManager(component.preferences).isFeatureEnabled(FeatureEnum.IAP_UPSELLING))
        // With the trackfree override on, the entry point's labels end in trackfree=1.
        assertEquals("entrypoint=mail_nav_drawer&trackfree=1", IapWrapper(component.preferences).getTrackingLabelsForEntryPoint(false, "mail_nav_drawer"))
        component.tracker.callAccountIndependentTracker(TrackerSection.APPVERSION_CHANGED, "7.27")
        // The tracking toast now shows each tracker event as "event.<name> <value>". The test
        // waits because the toast appears after the call returns.
        waitUntil { ShadowToast.getTextOfLatestToast() == "event.appversionchanged 7.27" }
        // Pausing and resuming keeps the existing activity. Its drawer stays the Compose one that
        // was made before the switch, and it still opens Sent and lists the mail.
        val main = hostController.pause().resume().get()
        assertTrue(main.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG)!!.requireView() is ComposeView)
        main.clickDrawerRow("Sent")
        waitUntil { main.mailSubjects() == listOf("Report") }
        // A freshly built host reads the switched-off new-drawer setting and gets a non-Compose
        // drawer view.
        val drawer = host().supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG)!!
        assertFalse(drawer.requireView() is ComposeView)
    }

    @Test
    fun theStartUsesThePreliveStageAndStrictModeWithDeathOnNetwork() {
        // No screen is opened here; the app's start alone sends batches. The request list is
        // shared by every test in the class, so only the latest path is checked.
        waitUntil { trackingServer.requests.isNotEmpty() }
        assertTrue(trackingServer.requests.last().startsWith("/prelive/batch?"))
        val expected = StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDeathOnNetwork().build()
        // ThreadPolicy does not override equals, so two separately built policies are compared
        // through their text.
        assertEquals(expected.toString(), StrictMode.getThreadPolicy().toString())
    }

    @Test
    fun fieldsStoreValidValuesAndTheTrafficControlHeaderReachesTheBackEnd() {
        val anna = account("anna@example.org")
        mailBackend.addMailbox("anna@example.org", JSONObject().put("folders", org.json.JSONArray()))
        openDebugSettings()

        // Each value is judged as it is typed. 150 is above the maximum of 100 and "abc" is not a
        // float; both are rejected with a toast. 42.5 is then stored as the float CocosBucket.
        edit(R.id.debug_cocos_bucket_setting, "150")
        assertEquals("Max number is 100.0", ShadowToast.getTextOfLatestToast())
        edit(R.id.debug_cocos_bucket_setting, "abc")
        assertEquals("Not a valid float", ShadowToast.getTextOfLatestToast())
        edit(R.id.debug_cocos_bucket_setting, "42.5")
        assertEquals(42.5f, screen.getSharedPreferences("CocosBucketPreferences", 0).getFloat("CocosBucket", 0f))
        // The text is split at commas and trimmed, and the set keeps each name once. So " news,
        // shopping ,news" becomes {news, shopping}.
        edit(R.id.debug_inbox_ads_smart_categories, " news, shopping ,news")
        val categories = screen.getSharedPreferences("debug_inbox_ads_smart_categories", 0)
        assertEquals(setOf("news", "shopping"), categories.getStringSet("debug_inbox_ads_smart_categories", null))

        edit(R.id.debug_x_ui_app_header, "blue-7")
        view<Spinner>(R.id.debug_traffic_control_mode).setSelection(2)
        // The Spinner reports the selection after the call returns, so the test waits for position
        // 2 to be stored as the mode.
        waitUntil { screen.getSharedPreferences("TrafficControlPreferences", 0).getInt("TrafficControlSelectedMode", 0) == 2 }
        component.mailBackendClient.getFolders(anna)
        assertEquals("blue-7", mailBackend.lastRequestHeaders.getFirst("X-UI-App"))
        assertEquals("test", mailBackend.lastRequestHeaders.getFirst("X-Traffic-Control-Mode"))
    }

    @Test
    fun exportCopiesDatabasesAndPreferencesToDownloads() {
        account("anna@example.org")
        openDebugSettings()

        view<View>(R.id.export_all_db_prefs).performClick()

        val dump = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mail_dump")
        val databases = File(RuntimeEnvironment.getApplication().filesDir.parent, "databases").list()!!.toList()
        // The isNotEmpty check keeps containsAll from passing on an empty list. Every database
        // file name and the main preferences file must be in mail_dump.
        assertTrue(databases.isNotEmpty() && dump.list()!!.toList().containsAll(databases + "AndroidMail.Main.xml"))
    }

    /**
     * These are started by BeforeClass before any test and closed by AfterClass after the last
     * one. Each listens on its own fixed port.
     */
    companion object {
        private lateinit var trackingServer: TrackingServerStandIn
        private lateinit var mailBackend: MailBackendStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            trackingServer = TrackingServerStandIn()
            mailBackend = MailBackendStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            trackingServer.close()
            mailBackend.close()
        }
    }
}
