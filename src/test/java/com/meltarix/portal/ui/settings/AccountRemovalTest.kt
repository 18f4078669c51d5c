/*
 * Exercises account removal end to end: accounts are seeded through DrawerTestSupport and
 * mailboxes put on MailBackendStandIn, HostActivity is started, the settings screen is opened from
 * its drawer, and an account is removed through AccountSettingsActivity. openSettings must run
 * before removeAndReturn, which uses the host, settings and settingsIntent it sets.
 * removeAndReturn drives the activity lifecycle by hand, including handing HostActivity a
 * cancelled result, so the tests can check what it does on return. Assertions then read the mail
 * database with raw SQL, preferences and stores, the push subscriptions the back-end recorded, and
 * the drawer and action bar.
 */
package com.meltarix.portal.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.iid.FirebaseInstanceId
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.compose.identities.Identity
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.clickDrawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.drawerTexts
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.folderNames
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailSubjects
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountsRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.network.MailBackendClient.RemoteFolder
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.preferences.AccountSettingsActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Settings as a user reaches them from HostActivity's drawer, and removing accounts there.
 */
@RunWith(RobolectricTestRunner::class)
class AccountRemovalTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val backend = MailBackendStandIn()
    private lateinit var host: ActivityController<HostActivity>
    private lateinit var settingsIntent: Intent
    private lateinit var settings: ActivityController<SettingsActivity>

    /**
     * Nullable because the drawer fragment may not be added yet; waitUntil polls on it.
     */
    private val drawer get() = host.get().supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment?
    private val drawerFolders get() = (drawer!!.childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) as NavigationDrawerClassicFragment)
        .requireView().findViewById<RecyclerView>(R.id.folderNavigationDrawerRecyclerView)
    /**
     * Account ids in the drawer's account list, in adapter order.
     */
    private fun drawerAccounts() = (drawer!!.requireView().findViewById<RecyclerView>(R.id.accounts_list).adapter as DrawerAccountsRecyclerViewAdapter)
        .currentList.map { it.accountID }
    /**
     * Each child of the settings account list is a TextView showing a login.
     */
    private val accountRows get() = settings.get().findViewById<LinearLayout>(R.id.settings_account_list).children.map { (it as TextView).text.toString() }.toList()
    /**
     * Each mail carries one attachment and one virtual folder id, so rows land in attachments and
     * virtual_folders for the account.
     */
    private fun mail(uid: String, subject: String, virtualFolder: String) = JSONObject().put("mailURI", uid)
        .put("attribute", JSONObject().put("internalDate", 1000).put("subject", subject).put("virtualFolderIdentifiers", JSONArray(listOf(virtualFolder))))
        .put("attachments", JSONObject().put("attachment", JSONArray().put(JSONObject().put("uri", "att/$uid").put("name", "a.pdf").put("size", 1))))
    /**
     * Attachments are counted through a join on mails to filter by account; other tables are
     * filtered on their own accountUuid column.
     */
    private fun rows(table: String, uuid: String) = component.mailDatabase.readableDatabase.rawQuery(
        if (table == "attachments") "SELECT count(*) FROM attachments a JOIN mails m ON m.id = a.mailId WHERE m.accountUuid = ?"
        else "SELECT count(*) FROM $table WHERE accountUuid = ?", arrayOf(uuid)
    ).use { it.moveToFirst(); it.getInt(0) }

    // The app's WorkManager, running work on the calling thread.
    @Before
    fun setUp() {
        val configuration = Configuration.Builder(app.workManagerConfiguration).setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        // setDelegate makes this instance the one WorkManagerImpl hands out for the test; tearDown
        // sets it back to null.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        backend.close()
    }

    /**
     * With compose, the drawer choice is left as it is and the "Settings" row is clicked;
     * otherwise the classic drawer's toolbar settings button is used.
     */
    private fun openSettings(selected: Account, compose: Boolean = false) {
        if (!compose) useClassicDrawer()
        component.preferences.setLastUsedAccountId(selected.id)
        host = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil { drawer?.view != null }
        if (compose) host.get().clickDrawerRow("Settings")
        else drawer!!.requireView().findViewById<View>(R.id.toolbarSettingsImageButton).performClick()
        // Kept so a result for this request can be handed back to HostActivity later.
        settingsIntent = shadowOf(host.get()).nextStartedActivity
        // The host is paused and stopped, as when settings covers it.
        host.pause().stop()
        settings = Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup()
    }

    /**
     * The row index is also used for component.preferences.accounts, so settings rows must follow
     * that list's order, as asserted below.
     */
    private fun removeAndReturn(row: Int) {
        settings.get().findViewById<LinearLayout>(R.id.settings_account_list).getChildAt(row).performClick()
        settings.pause()
        val accountSettings = Robolectric.buildActivity(AccountSettingsActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup().get()
        assertEquals(component.preferences.accounts[row].loginName, accountSettings.findViewById<TextView>(R.id.account_settings_account).text.toString())
        accountSettings.findViewById<View>(R.id.account_settings_remove).performClick()
        // Removal ends by finishing the account settings activity.
        waitUntil { accountSettings.isFinishing }
        settings.resume()
        // Settings may already finish itself, as after removing the last account; otherwise the
        // test finishes it so control returns to the host.
        if (!settings.get().isFinishing) settings.get().finish()
        host.restart()
        // The host is restarted, receives RESULT_CANCELED for the settings intent, then resumes.
        shadowOf(host.get()).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null)
        host.resume()
    }

    @Test
    fun removingTheAccountInUseRemovesItsDataAndTheAppSwitchesToTheNextAccount() {
        val anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        // Ben's extra folder "Band" is looked for in the drawer once the app has switched to him.
        val ben = account("ben@example.org", Account.BRAND_GMXCOM, RemoteFolder(1, "Inbox", 1, 0), RemoteFolder(30, "Band", 7, 0))
        backend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject().put("1", JSONArray().put(mail("m1", "Offer", "10")))))
        backend.addMailbox("ben@example.org", JSONObject().put("mails", JSONObject().put("1", JSONArray().put(mail("b1", "Gig", "20")))))
        // Anna gets data in each store checked after removal: identities, security pushes,
        // smart-inbox permission and the ad unit.
        IdentityRepo(app).insertIdentitiesBlocking(Identity(anna.id, "Anna", anna.email, null, false))
        SecurityPushSubscriber(component.preferences, component.mailBackendClient).subscribeForSecurityPushes(anna.uuid, anna.id)
        SmartInboxPermissionStore(app).grantSmartInboxPermission(anna.uuid)
        runBlocking { component.inboxAdsRepository.setPreBiddingAdUnit(anna.uuid, "unit-1") }
        openSettings(anna)
        // Waits until anna's mail, attachment and virtual folders are stored, so the zero counts
        // later show deletion and not data that never arrived.
        waitUntil { rows("attachments", anna.uuid) == 1 && rows("virtual_folders", anna.uuid) > 0 }

        removeAndReturn(0)

        assertEquals(listOf(ben.id), component.preferences.accounts.map { it.id })
        assertEquals(listOf(0, 0, 0), listOf("mails", "attachments", "virtual_folders").map { rows(it, anna.uuid) })
        assertTrue(component.folderRepository.getFolders(anna.id).isEmpty())
        // The onboarding wizard showing again means anna's grant was removed.
        assertTrue(SmartInboxPermissionStore(app).shouldShowSmartInboxOnBoardingWizard(anna.uuid))
        assertNull(runBlocking { component.inboxAdsRepository.getPreBiddingAdUnit(anna.uuid) })
        assertTrue(app.getSharedPreferences("Identities", 0).all.isEmpty())
        assertEquals(0, backend.securityPushSubscriptions("anna@example.org").length())
        // The action bar switches straight to ben, the next account.
        assertEquals("ben@example.org", host.get().supportActionBar!!.subtitle)
        waitUntil { drawerAccounts() == listOf(ben.id) && drawerFolders.folderNames().contains("Band") && host.get().mailSubjects() == listOf("Gig") }
    }

    @Test
    fun removingTheLastAccountOpensTheLoginScreenAndGivesUpThePushToken() {
        val anna = account("anna@example.org")
        // Token taken before removal, compared afterwards to show it was replaced.
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        openSettings(anna)

        removeAndReturn(0)

        assertTrue(settings.get().isFinishing)
        waitUntil { host.get().isFinishing }
        // With no account left, the host finishes and starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(host.get()).nextStartedActivity.component!!.className)
        assertNotEquals(token, FirebaseInstanceId.getInstance().instanceId.result!!.token)
    }

    @Test
    fun removingAnotherAccountFromTheComposeDrawersSettingsKeepsTheAccountInUse() {
        account("anna@example.org")
        account("ben@example.org")
        // Carl is the account in use; the row removed below is anna's.
        val carl = account("carl@example.org", Account.BRAND_GMXCOM, *mailFolders)
        openSettings(carl, compose = true)
        assertEquals(listOf("anna@example.org", "ben@example.org", "carl@example.org"), accountRows)

        removeAndReturn(0)

        assertEquals(listOf("ben@example.org", "carl@example.org"), accountRows)
        // -333 comes back only if no last-used id is stored; carl's id shows it was kept.
        assertEquals(carl.id, component.preferences.getLastUsedAccountId(-333))
        assertEquals("carl@example.org", host.get().supportActionBar!!.subtitle)
        // The drawer drops anna, keeps ben and still lists carl's folders, such as "Sent".
        waitUntil { host.get().drawerTexts().let { "anna@example.org" !in it && "ben@example.org" in it && "Sent" in it } }
    }
}
