/*
 * Drives the classic drawer inside HostActivity. It covers the title, the account list, the
 * settings and about links, the four-or-all folder list, the smart inbox categories and teaser,
 * folder selection, folder management, refresh, account switching and recreation. start must run
 * first in every test, since it sets the lateinit fields. It switches to the classic drawer,
 * creates the account, optionally grants the smart inbox, builds the activity and waits for
 * folders to show. Views are looked up again through the drawer's child fragment manager on each
 * access.
 */
package com.meltarix.portal.navigationDrawer.classic

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.account.Account
import com.meltarix.portal.mail.maillist.view.FragmentsSharedViewModel
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.folderNames
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.folderRows
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountsRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.network.MailBackendClient.RemoteFolder
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
import com.meltarix.portal.ui.preferences.AboutActivity
import com.meltarix.portal.ui.settings.SettingsActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NavigationDrawerClassicTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<HostActivity>
    private lateinit var anna: Account

    /**
     * These getters are evaluated on every use, so after controller.recreate() they point at the
     * new activity and fragments.
     */
    private val activity get() = controller.get()
    private val drawer get() = activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment
    /**
     * Nullable because the classic fragment is absent until the drawer has added it; start and the
     * recreation test poll on that.
     */
    private val classic get() = drawer.childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) as NavigationDrawerClassicFragment?
    private fun <T : View> view(id: Int): T = classic!!.requireView().findViewById(id)
    private val normalFolders get() = view<RecyclerView>(R.id.folderNavigationDrawerRecyclerView)
    private val categories get() = view<RecyclerView>(R.id.smartInboxNavigationDrawerRecyclerView)
    /**
     * Takes the row at the index of the name, e.g. Sent is index 1 of Inbox, Sent, Drafts, Trash;
     * an unknown name gives index -1, and the list access then throws.
     */
    private fun folder(name: String) = normalFolders.folderRows()[normalFolders.folderNames().indexOf(name)].folder

    /**
     * The classic flag, the account and the last-used id must all be in place before the activity
     * is built, since the drawer reads them as it starts.
     */
    private fun start(smartInboxOn: Boolean = true) {
        useClassicDrawer()
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        // Without this grant the smart inbox counts as off, which the teaser test uses.
        if (smartInboxOn) SmartInboxPermissionStore(app).grantSmartInboxPermission(anna.uuid)
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil { classic?.view != null && normalFolders.folderNames().isNotEmpty() }
    }

    @Test
    fun theDrawerHostShowsTitleAccountsAndTheClassicFolders() {
        start()

        assertEquals("Mail", drawer.requireView().findViewById<TextView>(R.id.toolbarLogoTextView).text)
        val accounts = drawer.childFragmentManager.findFragmentByTag(DrawerAccountListFragment.TAG)!!.requireView()
            .findViewById<RecyclerView>(R.id.accounts_list).adapter as DrawerAccountsRecyclerViewAdapter
        // The single account shows with its display name and an unread count of 3, the value Inbox
        // has in mailFolders.
        assertEquals(listOf("anna@example.org" to 3), accounts.currentList.map { it.displayName to it.unreadCount })
        drawer.requireView().findViewById<View>(R.id.toolbarSettingsImageButton).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        drawer.requireView().findViewById<View>(R.id.aboutRowLayout).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun normalFoldersShowFourUntilMoreFoldersAndTheChoiceIsKept() {
        start()

        // Only the first four of the six normal folders show at first; after the click, Spam and
        // Holidays join them.
        assertEquals(listOf("Inbox", "Sent", "Drafts", "Trash"), normalFolders.folderNames())
        view<View>(R.id.foldersVisibilityButton).performClick()
        waitUntil { normalFolders.folderNames().size == 6 }
        assertEquals("Hide folders", view<TextView>(R.id.foldersVisibilityButton).text)
        // The expanded choice is kept in the default shared preferences under
        // NavigationDrawerFragment.ShowAll.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NavigationDrawerFragment.ShowAll", false))
    }

    @Test
    fun smartInboxCategoriesFollowTheirVisibilityAndTheTitleCollapsesThem() {
        start()
        waitUntil { categories.folderNames().isNotEmpty() }

        // Of the three folders with types 10 to 12, only Newsletters and Orders show as
        // categories.
        assertEquals(listOf("Newsletters", "Orders"), categories.folderNames())
        view<View>(R.id.smartInboxTitleTextView).performClick()
        waitUntil { categories.visibility == View.GONE }
        // The collapsed state is stored on the account, so it is read back through preferences.
        assertTrue(component.preferences.getAccount(anna.id)!!.isSmartInboxFoldersCollapsed)
    }

    @Test
    fun theTeaserShowsWhileTheSmartInboxIsOffAndOpensTheOnboarding() {
        start(smartInboxOn = false)
        waitUntil { view<View>(R.id.smartInboxTeaserTextView).visibility == View.VISIBLE }

        view<View>(R.id.smartInboxTeaserTextView).performClick()

        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFolderClickSelectsTheFolderAndReachesTheMainFragment() {
        start()
        val selected = mutableListOf<Triple<Long, Folder, Int>>()
        // Replacing the host container with MainFragmentForTest captures every folder selection
        // the drawer forwards to the main fragment.
        activity.supportFragmentManager.beginTransaction().replace(R.id.host_container, MainFragmentForTest(selected)).commitNow()
        val sent = folder("Sent")

        classic!!.onFolderClicked(sent)
        waitUntil { selected.isNotEmpty() }

        // The triple holds the account id, the folder and its type; 2 is the type Sent has in
        // mailFolders.
        assertEquals(Triple(anna.id, sent, 2), selected.single())
        assertTrue((normalFolders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(sent))
    }

    @Test
    fun manageFoldersOpensFolderManagementAndItsReturnReachesTheSharedViewModel() {
        start()
        val shared = ViewModelProvider(activity).get(FragmentsSharedViewModel::class.java)

        view<View>(R.id.manageFoldersImageButton).performClick()
        // The screen must be started for a result, so the test can feed one back with
        // receiveResult; the account id travels as an extra.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FolderManagementActivity::class.java.name, intent.component!!.className)
        assertEquals(anna.id, intent.getLongExtra("FolderManagementActivity.accountId", -1))
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)

        // An OK result is expected to reach the shared view model as an event not yet handled.
        assertNotNull(shared.returnedFromFolderManagement.value?.getContentIfNotHandled())
    }

    @Test
    fun refreshFetchesTheFoldersFromTheBackEndAndKeepsTheSelection() {
        start()
        val sent = folder("Sent")
        // Sent is selected before the refresh, so the final check shows whether the selection
        // survives the reloaded list.
        classic!!.onFolderClicked(sent, closeDrawer = false)
        // The back end answers with a new folder, Projects (id 0, type 7), followed by all of
        // mailFolders, so Projects heading the list shows that the fresh answer arrived.
        val folders = JSONArray().put(JSONObject().put("id", 0).put("name", "Projects").put("type", 7))
        mailFolders.forEach { folders.put(JSONObject().put("id", it.id).put("name", it.name).put("type", it.type)) }
        // use closes the back end when the block ends, so the wait for the refreshed list has to
        // stay inside it.
        MailBackendStandIn().use { backend ->
            backend.addMailbox("anna@example.org", JSONObject().put("folders", folders))

            view<View>(R.id.refreshFoldersImageButton).performClick()
            waitUntil { normalFolders.folderNames().firstOrNull() == "Projects" }
        }

        assertTrue((normalFolders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(sent))
    }

    @Test
    fun anAccountSwitchShowsTheNewAccountsFolders() {
        start()
        // The second account is created after the activity has started, with only two folders of
        // its own.
        val ben = account("ben@example.org", Account.BRAND_GMXCOM, RemoteFolder(1, "Inbox", 1, 0), RemoteFolder(2, "Work", 7, 0))

        // The new account is selected and then the change is applied; the wait below expects
        // exactly that account's two folders.
        activity.onAccountSelected(ben)
        activity.doAccountChange()

        waitUntil { normalFolders.folderNames() == listOf("Inbox", "Work") }
    }

    @Test
    fun theDrawerKeepsAccountAndFolderAcrossRecreation() {
        start()
        val sent = folder("Sent")
        // The folder is set on the drawer host directly, and its selection must survive
        // controller.recreate().
        drawer.updateFolder(sent)

        controller.recreate()
        waitUntil { classic?.view != null && normalFolders.folderNames().isNotEmpty() }

        assertTrue((normalFolders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(sent))
    }

    /**
     * A minimal main fragment that hands the drawer a FolderSelectedListener through
     * FolderSelectedListenerProvider and records each selection; the Compose test reuses it.
     */
    class MainFragmentForTest(private val selected: MutableList<Triple<Long, Folder, Int>>) : Fragment(), FolderSelectedListenerProvider {
        override fun getFolderSelectedListener() = FolderSelectedListener { accountId, folder, type -> selected.add(Triple(accountId, folder, type)) }
    }
}
