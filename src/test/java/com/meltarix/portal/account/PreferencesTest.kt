/*
 * Checks that Preferences writes accounts to storage. A second application component, built over
 * the same application, must read back what the first one wrote and deleted. It also checks that
 * adding the same account twice keeps one entry and that new accounts get consecutive ids.
 */
package com.meltarix.portal.account

import com.meltarix.portal.MailApplication
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.DaggerApplicationComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    /**
     * Uses the running application's component, the same one the app uses.
     */
    private val preferences = ComponentProvider.getApplicationComponent().preferences

    @Test
    fun accountsPersistAcrossARestart() {
        val anna = Account().apply { loginName = "anna@example.org"; email = "anna@example.org" }
        val ben = Account().apply { loginName = "ben@example.org" }
        preferences.addNewAccount(anna)
        preferences.addNewAccount(ben)
        // ben is added and then deleted, so the restarted Preferences must have no trace of him.
        preferences.deleteAccount(ben)
        preferences.setLastUsedAccountId(anna.id)

        // A new component gets new Preferences that can only know the accounts from what was
        // stored, which stands for an app restart.
        val restarted = DaggerApplicationComponent.create(RuntimeEnvironment.getApplication() as MailApplication).preferences

        assertEquals(listOf(anna.uuid), restarted.accounts.map { it.uuid })
        assertEquals("anna@example.org", restarted.getAccount(anna.id)!!.email)
        // -333 is never a real id, so a missing last-used id would fail the assertion instead of
        // matching by chance.
        assertEquals(anna.id, restarted.getLastUsedAccountId(-333))
        assertNull(restarted.getAccount(ben.id))
    }

    @Test
    fun givesEachNewAccountItsOwnIdAndReplacesOneAddedAgain() {
        val anna = Account()
        preferences.addNewAccount(anna)
        // Adding anna a second time must not produce a second entry.
        preferences.addNewAccount(anna)
        val ben = Account()
        preferences.addNewAccount(ben)

        assertEquals(listOf(anna.id, ben.id), preferences.accounts.map { it.id })
        // ben's id directly follows anna's, which shows the second add of anna did not use up an
        // id.
        assertEquals(anna.id + 1, ben.id)
    }
}
