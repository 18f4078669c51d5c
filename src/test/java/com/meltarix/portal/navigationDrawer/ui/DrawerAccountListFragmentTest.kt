/*
 * Robolectric tests for the drawer's account list. Each test stores two accounts, builds a
 * HostActivity, and places the fragment that the registered mail module receives into the drawer
 * container. It then reads the rendered rows back as pairs of account name and selected flag.
 * Tests act through a row click, update and a direct onResume, and wait for the list to settle.
 * They then check the last used account id, the account passed to the module callback and the
 * rows.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.modules.ModuleType
import com.meltarix.portal.modules.ModulesAdapter
import com.meltarix.portal.ui.HostActivity
import de.web.mobile.android.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerAccountListFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val preferences = ComponentProvider.getApplicationComponent().preferences
    /**
     * Both accounts are stored as soon as the test instance is built, before any activity exists.
     * Every row assertion expects anna's row ahead of ben's.
     */
    private val anna = Account().apply { loginName = "anna@example.org" }.also { preferences.addNewAccount(it) }
    private val ben = Account().apply { loginName = "ben@example.org" }.also { preferences.addNewAccount(it) }
    /**
     * Holds every account passed to the module's onAccountSelected, in call order, so tests can
     * read the most recent one.
     */
    private val selectedByModules = mutableListOf<HostAccount?>()
    private lateinit var activity: HostActivity
    private lateinit var fragment: DrawerAccountListFragment

    /**
     * The last used id is set before setup, so the list opens with that account selected. The
     * module must be registered before the activity is built, because its init is what fills
     * hostApi. If init never ran, reading the lateinit would throw.
     */
    private fun showAccountList(selected: Account = anna) {
        preferences.setLastUsedAccountId(selected.id)
        lateinit var hostApi: HostApi
        app.modulesManager.registerModule(object : ModulesAdapter {
            override fun getModuleType() = ModuleType.MAIL
            override fun isFCMRequired() = false
            override fun init(api: HostApi) { hostApi = api }
            override fun registerForPush(token: String) = Unit
            override fun onAccountSelected(account: HostAccount?) { selectedByModules.add(account) }
        })
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        fragment = hostApi.accountsFragment as DrawerAccountListFragment
        // commitNow attaches the fragment synchronously, so its view exists before idle() and
        // rows() run.
        activity.supportFragmentManager.beginTransaction().replace(R.id.navigation_drawer_container, fragment).commitNow()
        idle()
    }

    // ListAdapter works out list changes on a background thread, then applies them on the main thread.
    private fun idle() = repeat(5) {
        // Five rounds of a 20 ms sleep followed by draining the main looper give the background
        // diff about 100 ms to post its result.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(): List<Pair<String, Boolean>> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.accounts_list)
        // The RecyclerView is measured and laid out by hand in a 1000×1000 px box so that it
        // creates its child rows. Only rows placed inside that box are returned.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.account_name).text.toString() to it.isSelected }
    }

    @Test
    fun showsEveryAccountWithTheSelectedOneMarked() {
        showAccountList()

        assertEquals(listOf("anna@example.org" to true, "ben@example.org" to false), rows())
    }

    @Test
    fun aClickSelectsAnotherAccountForTheAppAndTheModules() {
        showAccountList()

        // Child 1 is ben's row, given the anna-then-ben order checked in the first test.
        fragment.requireView().findViewById<RecyclerView>(R.id.accounts_list).getChildAt(1).performClick()
        idle()

        assertEquals(ben.id, preferences.getLastUsedAccountId(-333))
        // assertSame requires the module to get the very Account instance held in the test, not an
        // equal copy.
        assertSame(ben, selectedByModules.last())
        assertEquals("ben@example.org", activity.supportActionBar!!.subtitle)
        assertEquals(listOf("anna@example.org" to false, "ben@example.org" to true), rows())
    }

    @Test
    fun updateMovesTheSelection() {
        showAccountList()

        fragment.update(ben.id)
        idle()

        assertEquals(listOf("anna@example.org" to false, "ben@example.org" to true), rows())
    }

    @Test
    fun fallsBackToTheFirstAccountWhenTheSelectedOneIsGone() {
        showAccountList(ben)
        // ben is deleted behind the fragment's back. Calling onResume directly makes it re-check
        // the stored accounts.
        preferences.deleteAccount(ben)

        fragment.onResume()
        idle()

        assertEquals(anna.id, preferences.getLastUsedAccountId(-333))
        assertEquals(listOf("anna@example.org" to true), rows())
    }

    @Test
    fun opensTheLoginScreenWhenNoAccountIsLeft() {
        showAccountList()
        preferences.deleteAccount(anna)
        preferences.deleteAccount(ben)

        fragment.onResume()
        idle()

        // With both accounts deleted, resuming must start the login screen and finish the host
        // activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
