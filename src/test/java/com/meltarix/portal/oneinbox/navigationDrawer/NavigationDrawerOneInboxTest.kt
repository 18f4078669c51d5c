/*
 * Robolectric tests for the One Inbox content of the navigation drawer, run inside a real
 * HostActivity. start() creates an account from mailFolders plus one extra folder, makes it the
 * last used account and builds the activity. It then puts a MainFragmentForTest into the host
 * container, so folder selections land in the selected list, and polls until the drawer's One
 * Inbox child has a view and at least one folder row. The getters look fragments up by tag on
 * every use, so they keep working after controller.recreate() swaps in a new activity. Each test
 * calls start() first and then acts through views, the fragment or the activity.
 */
package com.meltarix.portal.oneinbox.navigationDrawer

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
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.network.MailBackendClient.RemoteFolder
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.folder.FolderSelectedListener
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity
import com.meltarix.portal.ui.main.FolderSelectedListenerProvider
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
class NavigationDrawerOneInboxTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<HostActivity>
    private lateinit var anna: Account
    /**
     * Each entry is one (account id, folder, type) call received by MainFragmentForTest; the list
     * is passed by reference, so the test reads exactly what the fragment recorded.
     */
    private val selected = mutableListOf<Triple<Long, Folder, Int>>()

    private val activity get() = controller.get()
    private val drawer get() = activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment
    /**
     * The nullable cast yields null until the drawer has added its One Inbox child, which is what
     * start() and the recreate test poll for.
     */
    private val oneInbox get() = drawer.childFragmentManager.findFragmentByTag(NavigationDrawerOneInboxFragment.TAG) as NavigationDrawerOneInboxFragment?
    private fun <T : View> view(id: Int): T = oneInbox!!.requireView().findViewById(id)
    private val folders get() = view<RecyclerView>(R.id.folderNavigationDrawerRecyclerView)
    /**
     * Looks the name up in folderNames() and takes the row at the same index; an unknown name
     * gives -1, and the list access then throws.
     */
    private fun folder(name: String) = folders.folderRows()[folders.folderNames().indexOf(name)].folder
    private fun isSelected(folder: Folder) = (folders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(folder)

    private fun start() {
        useClassicDrawer()
        // Besides the shared mailFolders, an extra Archive folder is added; the show-all test
        // expects nine names once every folder is listed.
        anna = account("anna@example.org", Account.BRAND_WEBDE, *mailFolders, RemoteFolder(7, "Archive", 6, 0))
        component.preferences.setLastUsedAccountId(anna.id)
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        // commitNow applies the replacement before returning, so the recording fragment is already
        // in place when the wait below begins.
        activity.supportFragmentManager.beginTransaction().replace(R.id.host_container, MainFragmentForTest(selected)).commitNow()
        waitUntil { oneInbox?.view != null && folders.folderNames().isNotEmpty() }
    }

    @Test
    fun showsTheOneInboxFoldersAndStoresWhenTheyWereFirstShown() {
        start()

        assertEquals(listOf("General", "Newsletters", "Orders", "Sent", "Drafts", "Trash", "Spam", "Holidays"), folders.folderNames())
        // The default of 0 is returned when the key is absent, so a value above 0 proves a time
        // was written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("ONE_INBOX_FIRST_SHOWN_TIME", 0) > 0)
    }

    @Test
    fun moreFoldersShowsAllAndHideFoldersTheFirstEightAndTheChoiceIsKept() {
        start()

        view<View>(R.id.foldersVisibilityButton).performClick()
        // Show all lists nine folders, one more than the eight shown by default.
        waitUntil { folders.folderNames().size == 9 }
        assertEquals("Hide folders", view<TextView>(R.id.foldersVisibilityButton).text)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NavigationDrawerOneInboxFragment.ShowAll", false))
        view<View>(R.id.foldersVisibilityButton).performClick()
        waitUntil { folders.folderNames().size == 8 }
    }

    @Test
    fun aFolderClickMarksItAndReachesTheMainFragmentOnce() {
        start()
        val general = folder("General")

        // Clicking the already selected folder a second time adds nothing: the list below holds
        // one triple, with type 12 for General.
        oneInbox!!.onFolderClicked(general)
        oneInbox!!.onFolderClicked(general)

        assertEquals(listOf(Triple(anna.id, general, 12)), selected)
        assertTrue(isSelected(general))
        assertEquals("HostActivity.COMING_FROM_NAV_DRAWER", activity.comingFrom)
    }

    @Test
    fun refreshFetchesTheFoldersFromTheBackEnd() {
        start()
        val mailbox = JSONArray().put(JSONObject().put("id", 1).put("name", "Inbox").put("type", 1))
            .put(JSONObject().put("id", 12).put("name", "General").put("type", 12))
            .put(JSONObject().put("id", 20).put("name", "Projects").put("type", 7))
        // use closes the backend when the block ends, also when the wait inside it fails.
        MailBackendStandIn().use { backend ->
            backend.addMailbox("anna@example.org", JSONObject().put("folders", mailbox))

            view<View>(R.id.refreshFoldersImageButton).performClick()
            waitUntil { folders.folderNames() == listOf("General", "Projects") }
        }
    }

    @Test
    fun manageFoldersOpensFolderManagementAndItsReturnReachesTheSharedViewModel() {
        start()
        val shared = ViewModelProvider(activity).get(FragmentsSharedViewModel::class.java)

        view<View>(R.id.manageFoldersImageButton).performClick()
        // nextStartedActivityForResult removes the recorded intent, and receiveResult then hands
        // RESULT_OK back to the activity as if folder management had finished.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FolderManagementActivity::class.java.name, intent.component!!.className)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)

        assertNotNull(shared.returnedFromFolderManagement.value?.getContentIfNotHandled())
    }

    @Test
    fun switchingToAnAccountWithoutOneInboxSwapsTheContentAndRecreationKeepsTheFolder() {
        start()
        val orders = folder("Orders")
        drawer.updateFolder(orders)
        // recreate() builds new fragments, so the test waits again before checking that Orders is
        // still marked.
        controller.recreate()
        waitUntil { oneInbox?.view != null && folders.folderNames().isNotEmpty() }
        assertTrue(isSelected(orders))

        val ben = account("ben@example.org", Account.BRAND_GMXCOM, RemoteFolder(1, "Inbox", 1, 0))
        // onAccountSelected comes before doAccountChange; ben has only an Inbox and a different
        // brand, and the wait checks that the classic content has replaced One Inbox.
        activity.onAccountSelected(ben)
        activity.doAccountChange()

        waitUntil { drawer.childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) != null }
    }

    class MainFragmentForTest(private val selected: MutableList<Triple<Long, Folder, Int>>) : Fragment(), FolderSelectedListenerProvider {
        /**
         * FragmentManager recreates fragments through a no-argument constructor; an instance made
         * that way records into its own new list, not into the test's list.
         */
        constructor() : this(mutableListOf())

        override fun getFolderSelectedListener() = FolderSelectedListener { accountId, folder, type -> selected.add(Triple(accountId, folder, type)) }
    }
}
