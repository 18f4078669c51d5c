/*
 * Robolectric tests of the mail list's actions and of the answers that MainFragment's
 * mailListModuleAdapterImpl gives about accounts and folders. The @Before start() registers a
 * mailbox whose folder 1 holds an unread Offer with category 10 and an unread Invoice without one.
 * It builds HostActivity and waits until both rows are laid out, because row() only finds views on
 * screen. Actions go through long clicks and the latest popup menu, and each test then checks the
 * list, the local mail database and the mailbox JSON kept in mails.
 */
package com.meltarix.portal.ui.maillist

import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.mail.maillist.databinding.MailListItemBinding
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFolderRecyclerViewAdapter
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.main.MailListRecyclerViewAdapter
import com.meltarix.portal.ui.main.MainFragment
import com.meltarix.portal.ui.maildetails.MailDetailsActivity
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The mail list's host contract from HostActivity's main content, with anna's mailbox on the mail back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MailListModuleAdapterImplTest {
    private val backend = MailBackendStandIn()
    /**
     * Keyed by folder id as a string and handed to the mailbox by reference, so atBackend sees the
     * changes the app sends.
     */
    private val mails = JSONObject()
    private lateinit var anna: Account
    private lateinit var activity: HostActivity

    private val main get() = activity.supportFragmentManager.findFragmentById(R.id.host_container) as MainFragment
    private val adapter get() = main.mailListModuleAdapterImpl
    private val mailList get() = (main.requireView().findViewById<View>(R.id.smartInboxHeaderContainer).parent as ViewGroup).children.filterIsInstance<RecyclerView>().single()
    private fun subjects() = (mailList.adapter as MailListRecyclerViewAdapter).currentList.map { it.subject }
    /**
     * Scans only laid-out children, binding each one and comparing its subject; first() throws
     * when no visible row matches.
     */
    private fun row(subject: String) = (0 until mailList.childCount).map { mailList.getChildAt(it) }
        .first { MailListItemBinding.bind(it).txtSubject.text == subject }
    private fun folder(name: String) = component.folderRepository.getFolders(anna.id).first { it.name == name }.folder
    private fun stored(uid: String) = component.mailDatabase.getMails("remoteMailUid = ?", uid).single()
    /**
     * A folder with no array yet reads as empty, so atBackend(4).isEmpty() holds both before a
     * delete and after its undo.
     */
    private fun atBackend(folderId: Int) = mails.optJSONArray("$folderId")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()

    private fun choose(title: String) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
        // Calls the popup's listener directly instead of tapping a menu view.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }
    private fun menuTitles(popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()) = (0 until popup.menu.size()).map { popup.menu.getItem(it).title }
    /**
     * Depth-first search for a TextView whose text equals the given text exactly; returns null
     * when nothing matches.
     */
    private fun View.find(text: String): View? =
        if (this is TextView && this.text == text) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(text) }

    private fun mail(uid: String, date: Long, subject: String, vararg virtualFolders: String) = JSONObject().put("mailURI", uid).put("seen", false)
        .put("attribute", JSONObject().put("internalDate", date).put("from", "Ben").put("subject", subject).put("preview", "About $subject")
            .put("virtualFolderIdentifiers", JSONArray(virtualFolders)))

    @Before
    fun start() {
        useClassicDrawer()
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        SmartInboxPermissionStore(RuntimeEnvironment.getApplication()).grantSmartInboxPermission(anna.uuid)
        mails.put("1", JSONArray().put(mail("m1", 1000, "Offer", "10")).put(mail("m2", 2000, "Invoice")))
        backend.addMailbox("anna@example.org", JSONObject().put("mails", mails))
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Newest first: Invoice (2000) above Offer (1000).
        waitUntil { subjects() == listOf("Invoice", "Offer") && mailList.childCount == 2 }
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun openingAMailShowsItMarksItSeenAndTracksTheOpening() {
        row("Invoice").performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MailDetailsActivity::class.java.name, opened.component!!.className)
        // Builds MailDetailsActivity from the recorded intent; its window holds one TextView with
        // sender, subject and preview joined by line breaks.
        val details = Robolectric.buildActivity(MailDetailsActivity::class.java, opened).setup().get()
        assertTrue(details.window.decorView.find("Ben\nInvoice\nAbout Invoice") != null)
        // Read status must change both in the local row and in the mailbox's seen flag.
        waitUntil { !stored("m2").unread && atBackend(1).first { it.getString("mailURI") == "m2" }.getBoolean("seen") }
        waitUntil {
            // popEventsForUser drains the stored events; the wait repeats until one with the mail
            // open section appears.
            BrainTrackingEventDao(RuntimeEnvironment.getApplication()).popEventsForUser(anna.id).values.flatten()
                .any { it.section == "mail.maillist.mail.open" }
        }
    }

    @Test
    fun starringFromTheMailMenuReachesTheBackEndAndTheMenuThenOffersUnstar() {
        row("Offer").performLongClick()
        assertEquals(listOf("Star", "Delete", "Move"), menuTitles())
        choose("Star")

        // optBoolean gives false while the flagged key is absent, so the wait holds until the
        // backend has set it.
        waitUntil { stored("m1").starred && atBackend(1).first { it.getString("mailURI") == "m1" }.optBoolean("flagged") }
        waitUntil { MailListItemBinding.bind(row("Offer")).imgStarredIcon.visibility == View.VISIBLE }
        row("Offer").performLongClick()
        // The first menu entry now offers the reverse action.
        assertEquals(listOf("Unstar", "Delete", "Move"), menuTitles())
    }

    @Test
    fun deletingMovesTheMailToTheTrashAndUndoBringsItBack() {
        row("Offer").performLongClick()
        choose("Delete")

        // The mail leaves the list, its stored folder becomes Trash, and backend folder 4 holds
        // exactly one mail.
        waitUntil { subjects() == listOf("Invoice") && stored("m1").folderId == folder("Trash").id && atBackend(4).size == 1 }
        // Undo is found by its text anywhere in the window.
        waitUntil { activity.window.decorView.find("Undo") != null }
        activity.window.decorView.find("Undo")!!.performClick()
        waitUntil { subjects() == listOf("Invoice", "Offer") && atBackend(1).size == 2 && atBackend(4).isEmpty() }
    }

    @Test
    fun movingAMailToAnotherFolder() {
        row("Offer").performLongClick()
        choose("Move")
        // The second popup lists destinations and leaves out Inbox, the folder the mail is already
        // in.
        assertFalse("Inbox" in menuTitles())
        choose("Holidays")

        waitUntil { subjects() == listOf("Invoice") && stored("m1").folderId == folder("Holidays").id }
        // The backend side of the move is checked in its own wait, after the local one.
        waitUntil { atBackend(6).map { it.getString("mailURI") } == listOf("m1") }
    }

    @Test
    fun theDrawerSelectionFollowsAFolderChosenInTheMailList() {
        // Selecting Newsletters with type 10 from the mail list narrows the list to the category
        // 10 mail and moves the drawer's selection to the same folder.
        adapter.onFolderSelected(activity, anna.id, folder("Newsletters"), 10)

        waitUntil { subjects() == listOf("Offer") }
        val drawer = activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment
        val classic = drawer.childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) as NavigationDrawerClassicFragment
        val folders = classic.requireView().findViewById<RecyclerView>(R.id.folderNavigationDrawerRecyclerView)
        waitUntil { (folders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(folder("Newsletters")) }
    }

    @Test
    fun accountAndFolderAnswersMatchTheData() = runBlocking {
        assertEquals(folder("Inbox"), adapter.getDefaultFolder(anna.id))
        // Copying Inbox with id 999 makes an id that no folder has, and its type comes back null.
        assertEquals(listOf(1, 7, null), listOf(folder("Inbox"), folder("Holidays"), folder("Inbox").copy(id = 999)).map { adapter.getFolderType(it.id) })
        assertEquals(listOf(true, false), listOf(folder("Spam"), folder("Trash")).map { adapter.isSpamFolder(it) })
        assertEquals(listOf(false, true), listOf(folder("Spam"), folder("Trash")).map { adapter.isTrashFolder(it) })
        assertEquals(listOf(anna.uuid, anna.uuid, "anna@example.org"), listOf(adapter.getAccountUuid(anna.id), adapter.getAccountUUID(anna.id), adapter.getAccountEmail(anna.id)))
        assertEquals(anna.id, adapter.getAccountId(anna.uuid))
        assertNull(adapter.getAccountId("unknown"))
        // The brand check is true for anna's id and false for the next id; PGP is off for anna.
        assertEquals(listOf(true, false, false), listOf(adapter.isGMXCom(anna.id), adapter.isGMXCom(anna.id + 1), adapter.isPGPPossible(anna.id)))
        assertEquals(listOf("delete", "move"), adapter.getListOfSupportedActions(4, anna.id))
        // The smart inbox folders come back in the order Newsletters, Orders, General.
        assertEquals(listOf("Newsletters", "Orders", "General"), adapter.getSmartInboxMailListFolders(anna.id).map { it.name })
    }
}
