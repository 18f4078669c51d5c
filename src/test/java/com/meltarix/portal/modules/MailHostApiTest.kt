/*
 * Tests the HostApi that the application hands to a registered module. It covers the lock screen,
 * directories and intents, the account list and selection, tracking, attention messages, push
 * token handling and fragments looked up by key. RecordingModule keeps the HostApi passed to its
 * init and records every push token it is asked to register. Each test reads its results through
 * shared preferences, started intents or those recorded tokens.
 */
package com.meltarix.portal.modules

import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.mail.login.view.LoginActivity
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEvent
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.ui.DrawerAccountListFragment
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.pinlock.PinLockActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MailHostApiTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val component = ComponentProvider.getApplicationComponent()
    private val module = RecordingModule()
    /**
     * Registration is deferred to the first use, so a test can set up preferences or the module's
     * fcmRequired before the host sees the module; reading module.hostApi before init has set it
     * would throw for the uninitialised lateinit.
     */
    private val hostApi: HostApi by lazy {
        app.modulesManager.registerModule(module)
        module.hostApi
    }

    @Test
    fun callLockScreenLocksAndShowsThePinScreen() {
        // With a pin stored under PinLock, the lock counts as configured but stays unlocked until
        // callLockScreen runs.
        app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertTrue(hostApi.lockScreen.isLockConfigured)
        assertFalse(hostApi.lockScreen.isLocked)
        hostApi.lockScreen.callLockScreen(activity)

        assertTrue(hostApi.lockScreen.isLocked)
        assertEquals(PinLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(hostApi.lockScreen.isModuleAllowedToConfigureLockScreen)
    }

    @Test
    fun givesTheModuleItsFoldersIntentsAndApplication() {
        // The module gets a MAIL subfolder of filesDir, and its cache directory must already exist
        // when handed over.
        assertEquals(File(app.filesDir, "MAIL"), hostApi.directories.filesDir)
        assertTrue(hostApi.directories.cacheDir.isDirectory)
        assertEquals(HostActivity::class.java.name, hostApi.launcherActivityIntent.component!!.className)
        assertEquals(LoginActivity::class.java.name, hostApi.loginActivityIntent.component!!.className)
        assertSame(app, hostApi.application)
    }

    @Test
    fun anExpiredTokenOpensTheLoginScreenForTheAccount() {
        val account = Account().apply { loginName = "anna@example.org" }

        // The expired token comes with response code 401; the login screen is expected to be
        // started from the application, carrying the account's login name.
        hostApi.moduleAccountEvents.onTokenExpired(Robolectric.buildActivity(HostActivity::class.java).get(), account, 401)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals("anna@example.org", intent.getStringExtra(LoginActivity.EXTRA_LOGIN_NAME))
    }

    @Test
    fun listsTheAccountsAndTheSelectedOne() {
        val preferences = component.preferences
        val anna = Account().also { preferences.addNewAccount(it) }
        val ben = Account().also { preferences.addNewAccount(it) }

        // Accounts are listed in the order they were added.
        assertEquals(listOf(anna.id, ben.id), hostApi.accountsList.map { (it as Account).id })
        // With no last-used account, and with an id such as -100 that matches no account, the
        // selection is null rather than some other account.
        assertNull(hostApi.currentSelectedAccount)
        preferences.setLastUsedAccountId(-100)
        assertNull(hostApi.currentSelectedAccount)
        preferences.setLastUsedAccountId(ben.id)
        assertSame(ben, hostApi.currentSelectedAccount)
        assertTrue(hostApi.accountsFragment is DrawerAccountListFragment)
    }

    @Test
    fun theHostTrackerForwardsToTheAccountIndependentTracker() {
        val storage = BrainTrackingEventDao(app)

        hostApi.hostTracker.track(TrackerSection("module.open"), mapOf("from" to "drawer"))

        // Storage is polled for up to ten seconds, and each poll's result is appended to what
        // earlier polls returned, so events fetched in an earlier round still count.
        val deadline = System.currentTimeMillis() + 10_000
        var events = emptyList<BrainTrackingEvent>()
        while (events.none { it.section == "module.open" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            events = events + storage.popEventsForUser(-1).values.flatten()
        }
        // Params are expected as key=value strings, here from the single map entry.
        assertEquals(listOf("from=drawer"), events.single { it.section == "module.open" }.params)
    }

    @Test
    fun storesADismissedAttentionMessage() {
        hostApi.dismissAttentionMessage(3)

        assertTrue(app.getSharedPreferences("AttentionMessages", Context.MODE_PRIVATE).getBoolean("dismissed.3", false))
    }

    @Test
    fun removesThePushInstanceIdWhenNoModuleNeedsIt() {
        // A stored token and one registration flag are seeded, so the test can see removal empty
        // the token, clear every registration entry and hand the module the empty token.
        app.getSharedPreferences("FirebasePush", Context.MODE_PRIVATE).edit().putString("pushToken", "old").commit()
        app.getSharedPreferences("RestPushRegistration", Context.MODE_PRIVATE).edit().putBoolean("1", true).commit()

        hostApi.requestInstanceIdRemoval()

        assertEquals("", app.getSharedPreferences("FirebasePush", Context.MODE_PRIVATE).getString("pushToken", null))
        assertTrue(app.getSharedPreferences("RestPushRegistration", Context.MODE_PRIVATE).all.isEmpty())
        assertEquals(listOf(""), module.pushTokens)
    }

    @Test
    fun keepsThePushInstanceIdWhileAModuleNeedsIt() {
        // While a module still needs FCM, removal is skipped entirely and the module is never
        // asked to register.
        module.fcmRequired = true

        hostApi.requestInstanceIdRemoval()

        assertEquals(emptyList<String>(), module.pushTokens)
    }

    @Test
    fun firebaseInitialisationRegistersTheModulesWithTheNewToken() {
        hostApi.requestFirebaseInitialization()
        // Draining the main looper lets the token callback reach the module before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        assertTrue(token.isNotEmpty())
        assertEquals(listOf(token), module.pushTokens)
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }

    @Test
    fun givesTheImageDetailFragmentByItsKey() {
        val fragment = hostApi.getFragment("image_detail_fragment", Bundle().apply { putString(ImageDetailFragment.ARG_IMAGE_URI, "file:///x.png") })

        assertTrue(fragment is ImageDetailFragment)
        // An unknown key is expected to fail rather than return some fragment; runCatching turns
        // the exception into a failed result.
        assertTrue(runCatching { hostApi.getFragment("other", null) }.isFailure)
    }

    /**
     * Records what the host does with the module: the HostApi from init, and each token passed to
     * registerForPush in call order; fcmRequired drives isFCMRequired.
     */
    class RecordingModule : ModulesAdapter {
        lateinit var hostApi: HostApi
        var fcmRequired = false
        val pushTokens = mutableListOf<String>()
        override fun getModuleType() = ModuleType.MAIL
        override fun isFCMRequired() = fcmRequired
        override fun init(hostApi: HostApi) { this.hostApi = hostApi }
        override fun registerForPush(token: String) { pushTokens.add(token) }
        override fun onAccountSelected(account: HostAccount?) = Unit
    }
}
