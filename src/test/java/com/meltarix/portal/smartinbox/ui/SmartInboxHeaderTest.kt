/*
 * Robolectric tests for the smart inbox header that MainFragment shows above its mail list while a
 * category folder is open. start() creates the account, optionally grants the smart inbox
 * permission, registers a mailbox whose folder 1 holds the inbox array, builds HostActivity and
 * waits for the classic drawer; open() then clicks a folder in that drawer. Mails added to inbox
 * after start() show up on the next load, so tests put a mail, tap the header and wait for the
 * list to change. Each test gets a fresh backend, which stopBackend closes.
 */
package com.meltarix.portal.smartinbox.ui

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEvent
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.navigationDrawer.classic.NavigationDrawerClassicFragment
import com.meltarix.portal.navigationDrawer.ui.NavigationDrawerFragment
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.main.MailListRecyclerViewAdapter
import com.meltarix.portal.ui.main.MainFragment
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The smart inbox header above the main content's smart inbox category folders, from HostActivity.
 */
@RunWith(RobolectricTestRunner::class)
class SmartInboxHeaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = MailBackendStandIn()
    /**
     * Handed to the mailbox by reference, so later puts reach the backend without registering the
     * mailbox again.
     */
    private val inbox = JSONArray()
    private lateinit var anna: Account
    private lateinit var controller: ActivityController<HostActivity>

    private val main get() = controller.get().supportFragmentManager.findFragmentById(R.id.host_container) as MainFragment
    private val header get() = main.childFragmentManager.findFragmentById(R.id.smartInboxHeaderContainer) as SmartInboxHeaderFragment?
    private val classic get() = (controller.get().supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment)
        .childFragmentManager.findFragmentByTag(NavigationDrawerClassicFragment.TAG) as NavigationDrawerClassicFragment?
    private val mailList get() = (main.requireView().findViewById<View>(R.id.smartInboxHeaderContainer).parent as ViewGroup).children.filterIsInstance<RecyclerView>().single()
    private fun subjects() = (mailList.adapter as MailListRecyclerViewAdapter).currentList.map { it.subject }
    private fun tapHeader() = header!!.requireView().findViewById<SmartInboxHeaderView>(R.id.smartInboxHeaderView).performClick()

    /**
     * virtualFolderIdentifiers carries the category id; the tests use 11 for mails expected under
     * Orders and 10 for those expected under Newsletters.
     */
    private fun mail(uid: String, date: Long, subject: String, category: String) = JSONObject().put("mailURI", uid).put("seen", true)
        .put("attribute", JSONObject().put("internalDate", date).put("from", "Ben").put("subject", subject)
            .put("virtualFolderIdentifiers", JSONArray(listOf(category))))

    private fun start(permission: Boolean) {
        useClassicDrawer()
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        // Granted before the activity is built; the settings test later withdraws it while the
        // activity is running.
        if (permission) SmartInboxPermissionStore(app).grantSmartInboxPermission(anna.uuid)
        backend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject().put("1", inbox)))
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil { classic?.view != null }
    }

    private fun open(name: String) {
        classic!!.onFolderClicked(component.folderRepository.getFolders(anna.id).first { it.name == name }.folder, closeDrawer = false)
        // Inbox has no header, so for Inbox the name alone ends the wait; other folders wait until
        // their header has a view.
        waitUntil { header?.view != null || name == "Inbox" }
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun aCategoryShowsItsHeaderWhoseLabelOpensTheCategoryAndTheNewsletterTeaserOpensNewsletters() {
        inbox.put(mail("m1", 1000, "Parcel", "11"))
        start(permission = true)
        open("Orders")
        assertTrue(header is SmartInboxCategoryHeaderFragment)
        waitUntil { subjects() == listOf("Parcel") }
        inbox.put(mail("m2", 2000, "Invoice", "11"))
        tapHeader()
        // The tap reloads the category, and the newer mail (date 2000) comes before the older one
        // (1000).
        waitUntil { subjects() == listOf("Invoice", "Parcel") }

        open("Newsletters")
        assertTrue(header is NewsletterTeaserSmartViewFragment)
        inbox.put(mail("m3", 3000, "Weekly", "10"))
        tapHeader()
        // Only the mail with category 10 is listed; the two category 11 mails stay out of the
        // newsletter list.
        waitUntil { subjects() == listOf("Weekly") }

        open("Inbox")
        waitUntil { header == null }
    }

    @Test
    fun withoutThePermissionTheHeaderOpensTheSettingsWhereItIsGrantedAndWithdrawn() {
        start(permission = true)
        open("Orders")
        SmartInboxPermissionStore(app).withdrawSmartInboxPermission(anna.uuid)
        // Pause and resume run after the withdrawal, so the activity passes through resume with
        // the permission already gone.
        controller.pause().resume()
        // Opens the settings screen with the host paused, checks the listed categories and the
        // switch's state, and flips the switch. It then returns to the host and taps the header
        // again.
        fun switchInSettings(checkedBefore: Boolean) {
            controller.pause()
            val settings = Robolectric.buildActivity(SmartInboxSettingsOverviewActivity::class.java).setup().get()
            assertEquals("Newsletters\nOrders\nGeneral", settings.findViewById<TextView>(R.id.smartInboxCategoriesTextView).text.toString())
            val switch = settings.findViewById<CompoundButton>(R.id.smartInboxPermissionSwitch)
            assertEquals(checkedBefore, switch.isChecked)
            switch.performClick()
            settings.finish()
            controller.resume()
            waitUntil { true }
            tapHeader()
        }
        tapHeader()
        assertEquals(SmartInboxSettingsOverviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The first round starts with the switch off and turns it on, so the next tap starts no
        // activity; the second round turns it off again, and the tap opens the settings once more.
        switchInSettings(checkedBefore = false)
        assertNull(shadowOf(app).nextStartedActivity)

        switchInSettings(checkedBefore = true)
        assertEquals(SmartInboxSettingsOverviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVisibleHeaderIsTrackedAndCountedOncePerVisiblePeriod() {
        val events = mutableListOf<BrainTrackingEvent>()
        // popEventsForUser removes what it returns, so events gathers results across checks. The
        // wait ends only after more than 20 checks in a row with at least count events, which
        // gives a duplicate time to show up in the size the caller asserts.
        fun shown(count: Int): List<BrainTrackingEvent> {
            var settled = 0
            waitUntil {
                events += BrainTrackingEventDao(app).popEventsForUser(anna.id).values.flatten().filter { it.section == "mail.smartservice.show" }
                settled = if (events.size >= count) settled + 1 else 0
                settled > 20
            }
            return events
        }
        val counter = app.getSharedPreferences("SmartInboxViewCounter", 0)
        start(permission = true)
        open("Orders")
        header!!.onPageVisible()
        assertEquals(listOf(listOf("smartdisplaytype=category", "smartlogo=0")), shown(1).map { it.params })
        assertEquals(1, counter.getInt("TNT", 0))

        // Pause and resume start a second visible period, giving one more event and a counter of
        // 2.
        controller.pause().resume()
        assertEquals(2, shown(2).size)
        assertEquals(2, counter.getInt("TNT", 0))
    }

    @Test
    fun aHeaderWhoseParentIsNoCallbackFailsAtCreation() {
        start(permission = true)
        val error = assertThrows(IllegalArgumentException::class.java) {
            // Added straight to the activity, the fragment's parent is not a
            // SmartInboxHeaderCallback; commitNow runs its creation inside assertThrows, so the
            // exception is caught there.
            controller.get().supportFragmentManager.beginTransaction().add(SmartInboxCategoryHeaderFragment(), "header").commitNow()
        }
        assertEquals("Parent has to implement ${SmartInboxHeaderCallback::class.qualifiedName}", error.message)
    }
}
