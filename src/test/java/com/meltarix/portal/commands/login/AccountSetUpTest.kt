/*
 * Drives the account set-up flows end to end under Robolectric: password sign-in through
 * LoginActivity, authorization-code sign-in through AuthorizationCodeGrantActivity, adding a
 * second account from settings, and failures that must leave no account behind. SignInStandIn
 * decides which passwords and codes are accepted, MailBackendStandIn supplies each mailbox's
 * folders and settings, and OxJumpStandIn answers the OX type lookup. All three live for the whole
 * class, so logins and mailboxes added in one test remain for later ones. Sign-in completes
 * asynchronously, so the helpers alternate idling the main looper with short sleeps until an
 * activity starts or an error appears.
 */
package com.meltarix.portal.commands.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantActivity
import com.meltarix.portal.core.restmail.SpamSetting
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.clickDrawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.drawerRow
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.standin.OxJumpStandIn
import com.meltarix.portal.standin.SignInStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.settings.SettingsActivity
import de.web.mobile.android.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountSetUpTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentProvider.getApplicationComponent()
    private val preferences = component.preferences

    /**
     * Idling the main looper first lets posted work run before the shadow's next started activity
     * is taken; fails with IllegalStateException after 10 seconds.
     */
    private fun waitForNextActivity(activity: android.app.Activity): Intent {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < deadline) { "no activity started" }
            Thread.sleep(10)
        }
    }

    /**
     * Passing an intent lets a test reuse the add-account intent from settings; null opens the
     * login screen on its own.
     */
    private fun signIn(email: String, password: String, intent: Intent? = null): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.login_email)!!.setText(email)
        activity.findViewById<EditText>(R.id.login_password)!!.setText(password)
        activity.findViewById<TextView>(R.id.login_sign_in)!!.performClick()
        return activity
    }

    /**
     * Unlike waitForNextActivity this does not fail on timeout; it returns whatever text is shown,
     * possibly empty, and the caller's assertion decides.
     */
    private fun errorShownAfterSignIn(activity: LoginActivity): String {
        val error = activity.findViewById<TextView>(R.id.login_error)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (error.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return error.text.toString()
    }

    @Test
    fun passwordSetUpCreatesTheAccountWithItsFoldersAndOpensIt() {
        val intent = waitForNextActivity(signIn("anna@example.org", "anna-secret"))

        assertEquals(HostActivity::class.java.name, intent.component!!.className)
        val account = preferences.accounts.single()
        // -333 comes back only if no last-used id was stored, so a match proves the new account
        // was recorded as last used.
        assertEquals(account.id, preferences.getLastUsedAccountId(-333))
        assertEquals("Anna", account.name)
        assertTrue(account.canUseContactSync())
        // The mailbox's spamMode THREE_WAY is carried over into the account.
        assertEquals(SpamSetting.SpamMode.THREE_WAY, account.spamSettingMode)
        assertEquals(listOf("Inbox", "Sent"), component.folderRepository.getFolders(account.id).map { it.name })
        // Exactly one security-push subscription, holding the account's uuid, is registered for
        // the mailbox.
        assertEquals(JSONArray(listOf(account.uuid)).toString(), backend.securityPushSubscriptions("anna@example.org").toString())
        val host = Robolectric.buildActivity(HostActivity::class.java, intent).setup().get()
        assertEquals("anna@example.org", host.supportActionBar!!.subtitle)
    }

    @Test
    fun aSecondAccountIsAddedFromTheComposeDrawersSettingsAndShownBesideTheFirst() {
        val inbox = JSONObject().put("folders", JSONArray().put(JSONObject().put("id", 1).put("name", "Inbox").put("type", 0)))
        for (login in listOf("ben", "carl")) {
            signInService.acceptPassword("$login@example.org", "$login-secret")
            backend.addMailbox("$login@example.org", inbox)
        }
        val first = Robolectric.buildActivity(HostActivity::class.java, waitForNextActivity(signIn("ben@example.org", "ben-secret"))).setup().get()
        first.clickDrawerRow("Settings")
        // Robolectric records the settings intent rather than starting the activity, so the test
        // takes the intent from the shadow and launches it itself.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.add_account_button).performClick()
        val addAccount = shadowOf(settings).nextStartedActivity

        // A wrong password on the add-account screen shows the wrong-login message and adds
        // nothing, so only the first account exists.
        assertEquals(app.getString(R.string.login_error_wrong_login), errorShownAfterSignIn(signIn("carl@example.org", "wrong", addAccount)))
        assertEquals(listOf("ben@example.org"), preferences.accounts.map { it.loginName })
        val host = Robolectric.buildActivity(HostActivity::class.java, waitForNextActivity(signIn("carl@example.org", "carl-secret", addAccount))).setup().get()

        fun selected(login: String) = host.drawerRow(login)?.config?.getOrNull(SemanticsProperties.Selected)
        // Selection is read from each drawer row's Compose semantics, and the test polls until the
        // newly added account is the selected one.
        waitUntil { selected("ben@example.org") == false && selected("carl@example.org") == true }
        assertEquals("carl@example.org", host.supportActionBar!!.subtitle)
        // Switching accounts in the drawer moves both the selection and the action bar subtitle.
        host.clickDrawerRow("ben@example.org")
        waitUntil { selected("ben@example.org") == true && host.supportActionBar!!.subtitle == "ben@example.org" }
    }

    @Test
    fun authorizationCodeSetUpVerifiesTheIdentityAndKeepsAFallbackIdentity() {
        // The code is accepted only for this address, and the OX type NONE is set so the lookup
        // succeeds.
        signInService.acceptAuthorizationCode("code-1", "eve@example.org")
        oxJump.setOxType("eve@example.org", "NONE")
        val redirect = Uri.parse("de.web.androidmail.redirect://authorization_code_grant?code=code-1&email=eve@example.org&brand=3")

        val activity = Robolectric.buildActivity(AuthorizationCodeGrantActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).setup().get()

        assertEquals(HostActivity::class.java.name, waitForNextActivity(activity).component!!.className)
        val account = preferences.accounts.single()
        assertTrue(account.isEue)
        assertTrue(account.canUseContactSync())
        assertEquals(listOf("Inbox"), component.folderRepository.getFolders(account.id).map { it.name })
        // Identities are stored as a JSON array under the account id in the Identities
        // preferences; its first entry carries the signed-in address.
        val identities = JSONArray(app.getSharedPreferences("Identities", Context.MODE_PRIVATE).getString(account.id.toString(), null))
        assertEquals("eve@example.org", identities.getJSONObject(0).getString("email"))
    }

    @Test
    fun aRefusedLoginShowsWhyAndLeavesNoAccount() {
        // This login is refused with the codes given here, which the sign-in screen shows as not
        // allowed, while unknown credentials get the wrong-login message.
        signInService.refuse("blocked@example.org", 0, 21)

        assertEquals(app.getString(R.string.login_error_wrong_login), errorShownAfterSignIn(signIn("anna@example.org", "wrong")))
        assertEquals(app.getString(R.string.login_error_not_allowed), errorShownAfterSignIn(signIn("blocked@example.org", "x")))
        assertEquals(emptyList<Account>(), preferences.accounts)
    }

    @Test
    fun aFailedOxJumpCallIsANetworkErrorAndRemovesTheHalfCreatedAccount() {
        // No OX type is set for this address, so the lookup fails; the flow returns to
        // LoginActivity with error code 1 and removes the account it had begun creating.
        signInService.acceptAuthorizationCode("code-2", "zoe@example.org")
        val redirect = Uri.parse("de.web.androidmail.redirect://authorization_code_grant?code=code-2&email=zoe@example.org&brand=3")

        val activity = Robolectric.buildActivity(AuthorizationCodeGrantActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).setup().get()

        val intent = waitForNextActivity(activity)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra(LoginActivity.EXTRA_ERROR_CODE, -1))
        assertEquals(emptyList<Account>(), preferences.accounts)
    }

    companion object {
        private lateinit var signInService: SignInStandIn
        private lateinit var backend: MailBackendStandIn
        private lateinit var oxJump: OxJumpStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIns() {
            // One password login and two mailboxes are set up once for all tests; the second
            // mailbox gets the inbox definition, the first a copy of it plus a Sent folder.
            signInService = SignInStandIn().apply { acceptPassword("anna@example.org", "anna-secret") }
            backend = MailBackendStandIn().apply {
                val folders = JSONArray().put(JSONObject().put("id", 1).put("name", "Inbox").put("type", 0).put("unread", 2))
                addMailbox("anna@example.org", JSONObject().put("spamMode", "THREE_WAY")
                    .put("folders", JSONArray(folders.toString()).put(JSONObject().put("id", 2).put("name", "Sent").put("type", 1))))
                addMailbox("eve@example.org", JSONObject().put("folders", folders))
            }
            oxJump = OxJumpStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIns() {
            signInService.close()
            backend.close()
            oxJump.close()
        }
    }
}
