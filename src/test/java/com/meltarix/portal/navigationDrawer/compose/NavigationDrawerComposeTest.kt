/*
 * Covers the Compose drawer inside HostActivity through the text and Selected semantics of its
 * rows. It tests account selection and switching, an empty account list, the classic and one-inbox
 * folder layouts, folder taps, refresh with its progress text, about and settings, and the lock,
 * upselling and update rows. start creates the account under a chosen brand, makes it the last
 * used one, grants the smart inbox and waits until Sent shows. Most checks poll with waitUntil,
 * because the drawer fills in after the activity starts. The update state is reset after each
 * test, so an update set in one test does not carry into the next.
 */
package com.meltarix.portal.navigationDrawer.compose

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.clickDrawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.drawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.drawerTexts
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicTest.MainFragmentForTest
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.network.MailBackendClient.RemoteFolder
import com.meltarix.portal.standin.AppUpdateStandIn
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.pinlock.PinLockActivity
import com.meltarix.portal.ui.preferences.AboutActivity
import com.meltarix.portal.ui.settings.SettingsActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CountDownLatch

/**
 * The Compose drawer (NEW_NAV_DRAWER on, its default), read through the semantics of its rows as
 * the screen shows them and used through their click actions.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationDrawerComposeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<HostActivity>
    private lateinit var anna: Account

    private val activity get() = controller.get()
    private fun texts() = activity.drawerTexts()
    private fun click(text: String) = activity.clickDrawerRow(text)
    /**
     * Null when the row is missing or has no Selected property, so the comparisons with true and
     * false also catch a missing row.
     */
    private fun selected(text: String) = activity.drawerRow(text)?.config?.getOrNull(SemanticsProperties.Selected)
    /**
     * Reads the folder from the repository rather than from the screen, to compare it with what
     * the main fragment received.
     */
    private fun folder(name: String) = component.folderRepository.getFolders(anna.id).first { it.name == name }.folder

    /**
     * The vararg default is the shared folder set; a caller passing folders replaces it entirely,
     * which is why the one-inbox test repeats mailFolders before adding Work.
     */
    private fun start(brand: Int = Account.BRAND_GMXCOM, vararg folders: RemoteFolder = mailFolders) {
        anna = account("anna@example.org", brand, *folders)
        component.preferences.setLastUsedAccountId(anna.id)
        SmartInboxPermissionStore(app).grantSmartInboxPermission(anna.uuid)
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil { "Sent" in texts() }
    }

    @After
    fun noUpdate() = AppUpdateStandIn.reset()

    @Test
    fun theAccountsShowTheSelectedOneAndASwitchLoadsTheOthersFolders() {
        // The second account exists before the activity is built, so it is listed, unselected,
        // from the start.
        val ben = account("ben@example.org", Account.BRAND_GMXCOM, RemoteFolder(1, "Inbox", 1, 0), RemoteFolder(2, "Work", 7, 0))
        start()
        waitUntil { listOf(selected("anna@example.org"), selected("ben@example.org")) == listOf(true, false) }

        click("ben@example.org")

        waitUntil { "Work" in texts() && "Sent" !in texts() }
        assertEquals(listOf(false, true), listOf(selected("anna@example.org"), selected("ben@example.org")))
        // -333 is only the fallback for when no id is stored; the check expects the id of the
        // account switched to.
        assertEquals(ben.id, component.preferences.getLastUsedAccountId(-333))
    }

    @Test
    fun anEmptyAccountListOpensTheLoginPageOnce() {
        start()

        // Deleting the only account finishes the activity; a later pause and resume must not start
        // the login page again, so exactly one LoginActivity start is recorded and the next read
        // is null.
        component.preferences.deleteAccount(anna)
        waitUntil { activity.isFinishing }
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun classicModeShowsTheCategoriesCollapsibleAndFourFoldersOrAll() {
        start()
        // drop(3) ignores the first three texts; after them come the smart inbox header with its
        // two categories, then the refresh row and the first four normal folders.
        waitUntil { texts().drop(3) == listOf("Smart inbox", "Newsletters", "Orders", "Folders", "Refresh folders", "Inbox", "Sent", "Drafts", "Trash", "More folders", "About the app") }

        click("Smart inbox")
        click("More folders")

        // Once collapsed, the categories leave the drawer; the expanded list adds Spam and
        // Holidays, and its button now reads Hide folders.
        waitUntil { "Orders" !in texts() && texts().takeLast(8) == listOf("Inbox", "Sent", "Drafts", "Trash", "Spam", "Holidays", "Hide folders", "About the app") }
        assertTrue(component.preferences.getAccount(anna.id)!!.isSmartInboxFoldersCollapsed)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NavigationDrawerFragment.ShowAll", false))
    }

    @Test
    fun oneInboxModeShowsEightFoldersOrAll() {
        // Under this brand, with an extra Work folder, Inbox is not listed and the category
        // folders sit among the normal ones: eight folders, from General to Holidays, show before
        // More folders.
        start(Account.BRAND_WEBDE, *mailFolders, RemoteFolder(7, "Work", 7, 0))
        waitUntil { texts().drop(3) == listOf("Folders", "Refresh folders", "General", "Newsletters", "Orders", "Sent", "Drafts", "Trash", "Spam", "Holidays", "More folders", "About the app") }

        click("More folders")

        waitUntil { texts().takeLast(4) == listOf("Holidays", "Work", "Hide folders", "About the app") }
    }

    @Test
    fun aTappedFolderIsSelectedAndReachesTheMainFragmentOnce() {
        start()
        waitUntil { selected("Inbox") == true }
        val reached = mutableListOf<Triple<Long, Folder, Int>>()
        // Installs the recording main fragment before the tap, so the selection the drawer
        // forwards is captured.
        activity.supportFragmentManager.beginTransaction().replace(R.id.host_container, MainFragmentForTest(reached)).commitNow()

        click("Sent")

        waitUntil { selected("Sent") == true && reached.isNotEmpty() }
        // A pause and resume after the tap must not deliver the selection a second time, so
        // exactly one triple is expected.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Triple(anna.id, folder("Sent"), 2)), reached)
        assertEquals(false, selected("Inbox"))
    }

    @Test
    fun refreshShowsRefreshingUntilTheBackEndsFoldersArrive() {
        start()
        val answer = CountDownLatch(1)
        val folders = object : JSONArray() {
            // Any call to this array's toString blocks until the latch is released.
            override fun toString() = answer.await().let { super.toString() }
        }.put(JSONObject().put("id", 0).put("name", "Projects").put("type", 7))
        mailFolders.forEach { folders.put(JSONObject().put("id", it.id).put("name", it.name).put("type", it.type)) }
        MailBackendStandIn().use { backend ->
            backend.addMailbox("anna@example.org", JSONObject().put("folders", folders))

            // The start's own folder loads settle first (a second without a new list): each list loaded ends the indicator.
            val viewModel = ViewModelProvider(activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG)!!)[NavigationDrawerViewModelComposeImpl::class.java]
            var loaded = viewModel.normalFolders.value
            var since = System.currentTimeMillis()
            // loaded and since restart whenever normalFolders holds a different object, so the
            // condition only holds once the same value has stood for more than a second.
            waitUntil { (loaded === viewModel.normalFolders.value).also { if (!it) { loaded = viewModel.normalFolders.value; since = System.currentTimeMillis() } } && System.currentTimeMillis() - since > 1000 }
            click("Refresh folders")
            // The back-end holds its answer, so the indicator stays until the drawer has recomposed with it.
            try { waitUntil { "Refreshing…" in texts() } } finally { answer.countDown() }

            // Once the latch is released, Projects appears and the row's text returns from
            // Refreshing… to Refresh folders.
            waitUntil { "Projects" in texts() && "Refresh folders" in texts() }
        }
    }

    @Test
    fun aboutAndSettingsOpenFromTheDrawerAndTheSettingsWithdrawTheSmartInboxPermission() {
        start()
        click("About the app")
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click("Settings")
        // Each next screen is built from the intent the previous one started: settings, then the
        // smart inbox overview; unchecking the permission switch brings the onboarding wizard back
        // for the account.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.smart_inbox_settings_button).performClick()
        val smartInbox = Robolectric.buildActivity(SmartInboxSettingsOverviewActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val permission = smartInbox.findViewById<CompoundButton>(R.id.smartInboxPermissionSwitch)
        assertTrue(permission.isChecked)
        permission.performClick()
        assertTrue(SmartInboxPermissionStore(app).shouldShowSmartInboxOnBoardingWizard(anna.uuid))
    }

    @Test
    fun lockUpsellingAndUpdateIndicatorFollowTheirStateAndTheLockRowLocks() {
        start()
        // With no pin, no purchase flag and no update, none of the three rows exists.
        assertFalse(texts().any { it in listOf("Lock app", "Mail without ads", "Update available") })

        // A pin, the debug purchase flag and an update one version code above the app's are set;
        // pausing and resuming makes the drawer read them again.
        app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit()
        component.preferences.preferences.edit().putBoolean("debug_iap_enabled", true).commit()
        AppUpdateStandIn.setUpdate(BuildConfig.VERSION_CODE + 1, 10, AppUpdateStandIn.INSTALL_STATUS_NONE)
        controller.pause().resume()
        waitUntil { texts().containsAll(listOf("Lock app", "Mail without ads", "Update available")) }
        // Resetting the update and cycling the activity once more removes only the update row,
        // leaving the lock row to be clicked.
        AppUpdateStandIn.reset()
        controller.pause().resume()
        waitUntil { "Update available" !in texts() }

        click("Lock app")
        assertEquals(PinLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
