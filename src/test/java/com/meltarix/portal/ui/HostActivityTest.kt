/*
 * Checks HostActivity's start decision. With no stored account it starts LoginActivity and
 * finishes. After an account is added to the component's preferences, it stays open, shares that
 * preferences instance and inflates both the host and the navigation drawer containers.
 */
package com.meltarix.portal.ui

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The package's launcher intent, so the activity is started as it would be from the home
     * screen.
     */
    private val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)

    @Test
    fun startsTheLoginScreenWithoutAnAccount() {
        val activity = Robolectric.buildActivity(HostActivity::class.java, launchIntent).setup().get()

        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showsTheDrawerAndTheMainContentWithAnAccount() {
        val component = ComponentProvider.getApplicationComponent()
        // Added before the activity is built, so the account is present when setup() runs.
        component.preferences.addNewAccount(Account().apply { loginName = "anna@example.org" })

        val activity = Robolectric.buildActivity(HostActivity::class.java, launchIntent).setup().get()

        assertSame(component.preferences, activity.preferences)
        assertNotNull(activity.findViewById(R.id.host_container))
        assertNotNull(activity.findViewById(R.id.navigation_drawer_container))
    }
}
