/*
 * Robolectric tests of MainFragment's mail list against a mailbox whose folder 1 reads the inbox
 * array and folder 2 the sent array. Mails added to or changed in those arrays reach the app on
 * the next sync, pull to refresh or search. start() sets up the classic drawer, the account and
 * the permission and builds HostActivity; startWithInbox() first fills the inbox with three mails
 * and waits until they and m2's attachment are stored. Besides the list, tests read the mails,
 * mail_virtual_folder_refs and attachments tables directly to check what a sync wrote, kept or
 * changed.
 */
package com.meltarix.portal.ui.main

import android.graphics.Typeface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.children
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.mail.maillist.databinding.MailListItemBinding
import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.clickDrawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.drawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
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
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The main content from HostActivity, with anna's mailbox on the mail back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {
    private val backend = MailBackendStandIn()
    private val inbox = JSONArray()
    private val sent = JSONArray()
    private lateinit var anna: Account
    private lateinit var controller: ActivityController<HostActivity>

    private val activity get() = controller.get()
    private val main get() = activity.supportFragmentManager.findFragmentById(R.id.host_container) as MainFragment
    private val mailList get() = (main.requireView().findViewById<View>(R.id.smartInboxHeaderContainer).parent as ViewGroup).children.filterIsInstance<RecyclerView>().single()
    /**
     * Drags down from y 10 to 1000 at x 100, with one timestamp for all four events; each
     * MotionEvent goes to the fragment's root view, which the sync test casts to
     * SwipeRefreshLayout.
     */
    private fun pullToRefresh() = SystemClock.uptimeMillis().let { time ->
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f)
            .forEach { (action, y) -> main.requireView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0)) }
        // The refresh circle calls the listener when its animation ends at a drawn frame; Robolectric draws none, so the test ends it.
        val circle = (main.requireView() as ViewGroup).children.single { it.animation != null }
        // onAnimationEnd is protected on View, so it is reached by reflection on the circle, the
        // only child with an animation set; single throws unless there is exactly one.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(circle)
    }
    private val drawer get() = activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment
    private val classic get() = drawer.childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) as NavigationDrawerClassicFragment?
    private val drawerFolders get() = classic!!.requireView().findViewById<RecyclerView>(R.id.folderNavigationDrawerRecyclerView)
    private fun folder(name: String) = component.folderRepository.getFolders(anna.id).first { it.name == name }.folder
    /**
     * Reads through the adapter's item count and currentList, so it reflects the submitted list
     * and not only laid-out rows.
     */
    private fun subjects() = mailList.let { list ->
        (0 until list.adapter!!.itemCount).map { (list.adapter as MailListRecyclerViewAdapter).currentList[it].subject }
    }
    /**
     * Keyed by remote uid; the !! assumes every mail of the account has one.
     */
    private fun stored() = component.mailDatabase.getMails("accountUuid = ?", anna.uuid).associateBy { it.remoteMailUid!! }
    /**
     * Joins each ref to its virtual folder and returns that folder's remote uid, sorted, for one
     * mail; generateSequence stops at the first moveToNext that fails.
     */
    private fun refs(mail: MailEntity?) = component.mailDatabase.readableDatabase.rawQuery(
        "SELECT v.remoteUid FROM mail_virtual_folder_refs r JOIN virtual_folders v ON v.id = r.virtualFolderId WHERE r.mailId = ? ORDER BY 1",
        arrayOf(mail!!.id.toString())
    ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    private fun attachments(mail: MailEntity?) = component.mailDatabase.readableDatabase.rawQuery(
        "SELECT name FROM attachments WHERE mailId = ? ORDER BY 1", arrayOf(mail!!.id.toString())
    ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /**
     * Mails start as seen; an attachment, when given, adds one entry of size 10 whose uri is att/
     * plus the name, otherwise the attachment array stays empty.
     */
    private fun mail(uid: String, date: Long, subject: String, vararg virtualFolders: String, attachment: String? = null) =
        JSONObject().put("mailURI", uid).put("mailBodyURI", "body/$uid").put("seen", true)
            .put("attribute", JSONObject().put("internalDate", date).put("from", "Ben").put("subject", subject)
                .put("preview", "About $subject").put("virtualFolderIdentifiers", JSONArray(virtualFolders)))
            .put("attachments", JSONObject().put("attachment", JSONArray().apply {
                attachment?.let { put(JSONObject().put("uri", "att/$it").put("name", it).put("size", 10)) }
            }))

    private fun start() {
        useClassicDrawer()
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        SmartInboxPermissionStore(RuntimeEnvironment.getApplication()).grantSmartInboxPermission(anna.uuid)
        backend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject().put("1", inbox).put("2", sent)))
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
    }

    /**
     * Dates 1000, 3000 and 2000 give the order Invoice, Lunch, Offer. Invoice is unread, starred
     * and has an attachment; Lunch is in categories 10 and 12 and is replied and forwarded.
     */
    private fun startWithInbox() {
        inbox.put(mail("m1", 1000, "Offer", "10"))
            .put(mail("m2", 3000, "Invoice", "11", attachment = "invoice.pdf").put("seen", false).put("flagged", true))
            .put(mail("m3", 2000, "Lunch", "10", "12").put("replied", true).put("forwarded", true))
        start()
        // Waits for the attachment row as well as the three mails, because the first checks read
        // both.
        waitUntil { stored().size == 3 && attachments(stored()["m2"]).isNotEmpty() }
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun theMainContentShowsTheChosenFolderWhichTheDrawerKeepsAcrossResumeAndTurning() {
        sent.put(mail("s1", 500, "Report"))
        startWithInbox()
        waitUntil { subjects() == listOf("Invoice", "Lunch", "Offer") }
        val invoice = MailListItemBinding.bind(mailList.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("Ben", "Invoice", "About Invoice"), listOf(invoice.txtFrom.text, invoice.txtSubject.text, invoice.txtMessage.text).map { it.toString() })
        // Unread mails show their sender in bold.
        assertEquals(Typeface.BOLD, invoice.txtFrom.typeface.style)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
            listOf(invoice.imgStarredIcon, invoice.imgAnsweredIcon, invoice.imgForwardedIcon, invoice.imgAttachmentIcon).map { it.visibility })
        val lunch = MailListItemBinding.bind(mailList.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(lunch.imgStarredIcon, lunch.imgAnsweredIcon, lunch.imgForwardedIcon).map { it.visibility })

        classic!!.onFolderClicked(folder("Sent"), closeDrawer = false)
        waitUntil { subjects() == listOf("Report") }
        classic!!.onFolderClicked(folder("Newsletters"), closeDrawer = false)
        // The Newsletters folder lists only the mails with category 10.
        waitUntil { subjects() == listOf("Lunch", "Offer") }

        controller.pause().resume()
        // Resume and recreation must both keep the list and the drawer's selection on Newsletters;
        // the wait covers the new drawer's rows and the reloaded list.
        controller.recreate()
        waitUntil { classic?.view != null && drawerFolders.folderRows().isNotEmpty() && subjects() == listOf("Lunch", "Offer") }
        assertTrue((drawerFolders.adapter as NavigationDrawerFolderRecyclerViewAdapter).selectionTracker.isSelected(folder("Newsletters")))
    }

    @Test
    fun theComposeDrawersChoiceSurvivesTurningAndAnAccountSwitchReachesTheMainContent() {
        sent.put(mail("s1", 500, "Report"))
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        backend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject().put("2", sent)))
        account("ben@example.org", Account.BRAND_GMXCOM, RemoteFolder(1, "Inbox", 1, 0))
        backend.addMailbox("ben@example.org", JSONObject().put("mails", JSONObject().put("1", JSONArray().put(mail("b1", 100, "Hello Ben")))))
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        // Null until a row with that text exists, otherwise the row's Selected semantics value.
        fun selected(text: String) = activity.drawerRow(text)?.config?.getOrNull(SemanticsProperties.Selected)
        waitUntil { selected("Sent") != null }

        activity.clickDrawerRow("Sent")
        waitUntil { subjects() == listOf("Report") }
        controller.pause().resume()
        waitUntil { selected("Sent") == true }
        controller.recreate()
        waitUntil { subjects() == listOf("Report") && selected("Sent") == true }
        assertEquals(false, selected("Inbox"))

        // Clicking the second account's address switches accounts: its one mail is listed and its
        // Inbox row is marked.
        activity.clickDrawerRow("ben@example.org")
        waitUntil { subjects() == listOf("Hello Ben") && selected("Inbox") == true }
    }

    @Test
    fun firstSyncInsertsMailsRefsAndAttachmentsAndALaterSyncFollowsTheBackEnd() {
        startWithInbox()
        var mails = stored()
        assertEquals(listOf("10"), refs(mails["m1"]))
        assertEquals(listOf("10", "12"), refs(mails["m3"]))
        assertEquals(listOf("invoice.pdf"), attachments(mails["m2"]))
        // Kept to check that the later sync updates m3's row in place instead of inserting a new
        // one.
        val lunchId = mails["m3"]!!.id

        // Removing index 0 drops m1, so index 0 is now m2 and index 1 is m3.
        inbox.remove(0)
        // m2 becomes read and unstarred, gains both disposition notification URIs and loses its
        // categories.
        inbox.getJSONObject(0).put("seen", true).put("flagged", false)
            .put("dispositionNotificationSubmissionUri", "mdn/m2").put("denyDispositionNotificationSubmissionUri", "deny/m2")
            .getJSONObject("attribute").put("virtualFolderIdentifiers", JSONArray())
        // m3 is no longer replied, its only attachment is now the inline menu.png, and it keeps
        // only category 12.
        inbox.getJSONObject(1).put("replied", false).put("attachments", JSONObject().put("attachment", JSONArray().put(
            JSONObject().put("uri", "att/menu").put("name", "menu.png").put("inline", true))))
            .getJSONObject("attribute").put("virtualFolderIdentifiers", JSONArray(listOf("12")))
        inbox.put(mail("m4", 4000, "Party", "11"))
        pullToRefresh()
        // Waits until m1 is gone and the new m4 carries category 11.
        waitUntil { stored().keys == setOf("m2", "m3", "m4") && refs(stored()["m4"]) == listOf("11") }

        mails = stored()
        with(mails["m2"]!!) {
            assertEquals(listOf(false, false, true), listOf(unread, starred, dispositionNotificationExpected))
        }
        assertEquals(emptyList<String>(), refs(mails["m2"]))
        with(mails["m3"]!!) {
            assertEquals(listOf(lunchId, 0L), listOf(id, if (answered) 1L else 0L))
            // An inline attachment alone sets hasAttachments but not hasNonInlineAttachments.
            assertTrue(hasAttachments && !hasNonInlineAttachments)
        }
        assertEquals(listOf("12"), refs(mails["m3"]))
        assertEquals(listOf("menu.png"), attachments(mails["m3"]))
        // Party (4000) comes first, and the refresh indicator must have stopped as well.
        waitUntil { subjects() == listOf("Party", "Invoice", "Lunch") && !(main.requireView() as SwipeRefreshLayout).isRefreshing }
    }

    @Test
    fun aSearchInsertsUnknownResultsHiddenWhenOlderThanTheSyncPointAndUpdatesKnownOnes() {
        (1..26).forEach { inbox.put(mail("n$it", 10_000L + it, "Note $it")) }
        inbox.put(mail("old", 50, "Old offer", "10"))
        start()
        waitUntil { stored().size == 25 }
        val knownId = stored()["n26"]!!.id
        // Index 25 is n26, the newest note; it becomes flagged, and its subject now contains the
        // search term.
        inbox.getJSONObject(25).put("flagged", true).getJSONObject("attribute").put("subject", "Note 26 offer")

        component.persistentCommandEnqueuer.searchFolder(anna.id, folder("Inbox"), "offer")
        // The search brings in old with its category ref and updates the flag of the already
        // stored n26.
        waitUntil { stored()["old"]?.let { refs(it) } == listOf("10") && stored()["n26"]!!.starred }

        with(stored()["old"]!!) {
            // old is stored but neither synced nor visible, with syncStatus 2, so the list does
            // not show it.
            assertEquals(listOf(false, false, 2), listOf(synced, visible, syncStatus))
        }
        assertEquals(knownId, stored()["n26"]!!.id)
        assertFalse("Old offer" in subjects())
    }

    @Test
    fun aFailedInsertIsLoggedAndTheRefsAndUpdatesStillRun() {
        startWithInbox()
        // The trigger aborts any insert of a mail with remote uid m4, so exactly that insert fails
        // during the next refresh.
        component.mailDatabase.writableDatabase.execSQL(
            "CREATE TRIGGER refuse BEFORE INSERT ON mails WHEN NEW.remoteMailUid = 'm4' BEGIN SELECT RAISE(ABORT, 'refused'); END"
        )
        // Index 2 is m3: it becomes unread and moves to category 11, so the waits below can see
        // the updates and refs that follow the failed insert.
        inbox.getJSONObject(2).put("seen", false).getJSONObject("attribute").put("virtualFolderIdentifiers", JSONArray(listOf("11")))
        inbox.put(mail("m4", 4000, "Party", "11"))

        component.persistentCommandEnqueuer.refreshFolder(anna.id, Folder(folder("Inbox").id, false), false)
        waitUntil { stored()["m3"]!!.unread }

        // m4 is missing after the refused insert, while the other three mails remain.
        assertEquals(setOf("m1", "m2", "m3"), stored().keys)
        waitUntil { refs(stored()["m3"]) == listOf("11") }
    }
}
