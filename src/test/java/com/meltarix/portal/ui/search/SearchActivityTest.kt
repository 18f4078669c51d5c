/*
 * Opens SearchActivity the way a user does: seeds a GMX account on the classic drawer with
 * smart-inbox permission, puts mails for folder keys "1" and "2" on MailBackendStandIn, starts
 * HostActivity, fires its toolbar search action and starts the captured intent. Queries are typed
 * into the search field and submitted through the keyboard's search action. Tests then poll the
 * suggestions list and the subjects in the results adapter. The second test reopens the
 * suggestions database by name to check what was written to disk.
 */
package com.meltarix.portal.ui.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.meltarix.portal.account.Account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.main.MailListRecyclerViewAdapter
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The mail search, opened from the main screen's search action, with anna's mailbox on the mail back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val backend = MailBackendStandIn()
    private lateinit var search: SearchActivity

    /**
     * All mails are marked seen and come from "Ben"; date becomes internalDate.
     */
    private fun mail(uid: String, date: Long, subject: String) = JSONObject().put("mailURI", uid).put("seen", true)
        .put("attribute", JSONObject().put("internalDate", date).put("from", "Ben").put("subject", subject).put("preview", ""))

    private fun openSearch() {
        useClassicDrawer()
        val anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        SmartInboxPermissionStore(RuntimeEnvironment.getApplication()).grantSmartInboxPermission(anna.uuid)
        // Two mails in folder "1" and one in folder "2", so a cross-folder search has something to
        // find.
        backend.addMailbox("anna@example.org", JSONObject().put("mails", JSONObject()
            .put("1", JSONArray().put(mail("m1", 3000, "Offer")).put(mail("m2", 2000, "Lunch")))
            .put("2", JSONArray().put(mail("s1", 1000, "Sent offer")))))
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val toolbar = host.findViewById<Toolbar>(R.id.toolbar)!!
        // The toolbar menu is filled after setup, so the search item may not exist yet.
        waitUntil { toolbar.menu.findItem(R.id.action_search) != null }
        toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        // The intent the search action started.
        search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Submits through onEditorAction as the keyboard's search key would.
     */
    private fun search(query: String) = search.findViewById<EditText>(R.id.search_query)!!.run {
        setText(query)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Reads the adapter's items in display order.
     */
    private val suggestions get() = search.findViewById<ListView>(R.id.search_suggestions)!!.adapter.let { list ->
        (0 until list.count).map { list.getItem(it) as String }
    }

    private val results get() = (search.findViewById<RecyclerView>(R.id.search_results)!!.adapter as MailListRecyclerViewAdapter)
        .currentList.map { it.subject }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun searchResultsOfTheAccountsFoldersAppear() {
        openSearch()
        search("offer")
        // "offer" matches "Offer" and "Sent offer" across both folders, regardless of case, but
        // not "Lunch".
        waitUntil { results == listOf("Offer", "Sent offer") }
    }

    @Test
    fun queriesAreKeptOnceNewestFirstAndSurviveARestart() {
        openSearch()
        search("offer")
        waitUntil { suggestions == listOf("offer") }
        search(" lunch ")
        // The surrounding spaces are dropped before storing, and the newer query comes first.
        waitUntil { suggestions == listOf("lunch", "offer") }
        // Clicking row 1 ("offer") reruns it and moves it to the top without adding a duplicate.
        search.findViewById<ListView>(R.id.search_suggestions)!!.run { performItemClick(getChildAt(1), 1, 0) }
        waitUntil { suggestions == listOf("offer", "lunch") && results == listOf("Offer", "Sent offer") }

        // A separate Room instance on the same database file; main-thread queries are allowed
        // because the test reads on the main thread.
        val restarted = Room.databaseBuilder(search, SearchSuggestionsDatabase::class.java, SearchSuggestionsDatabase.NAME)
            .allowMainThreadQueries().build()
        assertEquals(listOf("offer", "lunch"), restarted.searchSuggestionsDao().getRecentSuggestions().map { it.queryString })
    }
}
