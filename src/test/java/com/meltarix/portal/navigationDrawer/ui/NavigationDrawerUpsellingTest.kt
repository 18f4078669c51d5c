/*
 * Robolectric tests of the classic navigation drawer in HostActivity, each for one account of
 * brand BRAND_GMXCOM. They cover the in-app purchase banner and its effect on the scroll margin,
 * the full purchase round trip through InAppPurchaseActivity, premium link tracking, the in-app
 * update indicator and the pin lock row. Every test calls start first, which prepares preferences
 * and the account, builds the activity and waits until the drawer has a view. tracked polls the
 * stored tracking events. tearDown resets BillingStandIn, AppUpdateStandIn, the Timber trees and
 * the WorkManager delegate that the tests change.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.android.inapppurchase.ui.InAppPurchaseActivity
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEvent
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.mail.BuildConfig
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.component
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.mailFolders
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.useClassicDrawer
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.pcl.RequestPCLWorker
import com.meltarix.portal.standin.AppUpdateStandIn
import com.meltarix.portal.standin.BillingStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.pinlock.PinLockActivity
import de.web.mobile.android.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class NavigationDrawerUpsellingTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private lateinit var controller: ActivityController<HostActivity>
    private lateinit var anna: Account
    /**
     * Collects every Timber message once the purchase test plants its tree.
     */
    private val logs = mutableListOf<String>()
    /**
     * Keeps every event popped from storage so far, so a later tracked call still sees events an
     * earlier call already removed.
     */
    private val events = mutableListOf<BrainTrackingEvent>()

    private val activity get() = controller.get()
    /**
     * The drawer is looked up by tag on each access, so it returns whatever fragment is attached
     * after a resume.
     */
    private val drawer get() = activity.supportFragmentManager.findFragmentByTag(NavigationDrawerFragment.TAG) as NavigationDrawerFragment
    private fun <T : View> view(id: Int): T = drawer.requireView().findViewById(id)

    private fun start() {
        useClassicDrawer()
        // The flag and the last used account are written before setup so the drawer is first built
        // with them in place.
        component.preferences.preferences.edit().putBoolean("debug_iap_enabled", true).commit()
        anna = account("anna@example.org", Account.BRAND_GMXCOM, *mailFolders)
        component.preferences.setLastUsedAccountId(anna.id)
        controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        waitUntil { drawer.view != null }
    }

    /**
     * Pausing and then resuming runs the drawer's resume path again, so it re-reads state the test
     * changed.
     */
    private fun resume() = controller.pause().resume()

    /** The events of the section stored so far, once at least [count] are there and no more came for a moment. */
    private fun tracked(section: String, count: Int = 1): List<BrainTrackingEvent> {
        val storage = BrainTrackingEventDao(app)
        var settled = 0
        waitUntil {
            events += storage.popEventsForUser(anna.id).values.flatten()
            // settled counts polls in a row that found at least count matching events. The
            // filtered count only grows, because events is only appended to. So once count is
            // reached, the loop ends on the 21st such poll. For example, with count 2 and the
            // second event arriving on poll 4, settled reaches 21 on poll 24.
            settled = if (events.count { it.section == section } >= count) settled + 1 else 0
            settled > 20
        }
        return events.filter { it.section == section }
    }

    @After
    fun tearDown() {
        BillingStandIn.reset()
        AppUpdateStandIn.reset()
        Timber.uprootAll()
        // Removes the synchronous WorkManager installed by the purchase test, so later tests do
        // not inherit it.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun theBannerShowsAboveTheScrolledRowsWhileUpsellingIsPossible() {
        start()
        val scroll = view<View>(R.id.navigationDrawerNestedScroll)
        waitUntil { view<View>(R.id.iapBannerView).visibility == View.VISIBLE }

        // The margin is 112 dp converted to pixels with the display density. A density of 2.0
        // gives 224 px.
        assertEquals((112 * app.resources.displayMetrics.density).toInt(), (scroll.layoutParams as FrameLayout.LayoutParams).bottomMargin)
        assertTrue(drawer.isPremiumLinkFullyVisible())

        // Marking anna ad-free must hide the banner after a resume and set the margin back to 0.
        component.payMailManager.setAdvertisementStatus(PayMailManager.STATUS_AD_FREE, anna)
        resume()
        waitUntil { view<View>(R.id.iapBannerView).visibility == View.GONE }
        assertEquals(0, (scroll.layoutParams as FrameLayout.LayoutParams).bottomMargin)
    }

    @Test
    fun aBannerClickStartsThePurchaseAndItsResultsAreHandled() {
        // WorkManager runs on synchronous executors here, so work enqueued after a successful
        // purchase can be counted right away.
        val configuration = Configuration.Builder(app.workManagerConfiguration)
            .setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logs += message }
        })
        start()
        waitUntil { view<View>(R.id.iapBannerView).visibility == View.VISIBLE }
        // Clicks the banner and takes the intent started for a result. It then runs
        // InAppPurchaseActivity with that intent through setup and hands its result code and
        // intent back to HostActivity. Finally it drains the main looper and returns the entry
        // point data carried in the intent.
        val purchase = {
            drawer.childFragmentManager.findFragmentByTag("AdBannerFragment")!!.requireView().performClick()
            val intent = shadowOf(activity).nextStartedActivityForResult.intent
            val store = shadowOf(Robolectric.buildActivity(InAppPurchaseActivity::class.java, intent).setup().get())
            shadowOf(activity).receiveResult(intent, store.resultCode, store.resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
            intent.getParcelableExtra<EntryPointIntentData>(InAppPurchaseActivity.EXTRA_ENTRY_POINT_DATA)!!
        }

        // The first purchase runs with no configured purchase. The status must still become
        // STATUS_PURCHASE_STARTED, the click must be tracked once, and no success dialog may
        // appear.
        val data = purchase()
        assertEquals(
            EntryPointIntentData("anna@example.org", "mail_nav_drawer_intl", anna.obfuscatedUserIdForIAP, app.getString(R.string.brand), "freeMail"),
            data
        )
        assertEquals(PayMailManager.STATUS_PURCHASE_STARTED, component.preferences.preferences.getInt("advertisementStatus_${anna.uuid}", -1))
        assertEquals(listOf("entrypoint=mail_nav_drawer_intl", "mc=navdrawer_banner"), tracked("mail.navigationdrawer.upselling.click").single().params)
        assertTrue("No products found" in logs)
        assertNull(drawer.childFragmentManager.findFragmentByTag("InAppPurchaseSuccessDialog"))

        BillingStandIn.setPurchase(data.productId, data.obfuscatedUserId)
        purchase()
        assertTrue(drawer.childFragmentManager.findFragmentByTag("InAppPurchaseSuccessDialog")!!.isAdded)
        assertFalse(component.payMailManager.isUpsellingPossible(anna))
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(RequestPCLWorker::class.java.name).get().size)
    }

    @Test
    fun thePremiumLinkViewIsTrackedOnceUntilReset() {
        start()

        drawer.trackPremiumLinkIfNotTracked()
        // The second call must not add an event. Only resetPremiumLinkTrackingState allows the
        // next call to track again.
        drawer.trackPremiumLinkIfNotTracked()
        assertEquals(1, tracked("mail.navigationdrawer.upselling.view").size)
        drawer.resetPremiumLinkTrackingState()
        drawer.trackPremiumLinkIfNotTracked()
        // Waits for two events, because the first view event is still held in events from the
        // earlier tracked call.
        assertEquals(2, tracked("mail.navigationdrawer.upselling.view", 2).size)
    }

    @Test
    fun theUpdateIndicatorShowsTheStoresUpdateInItsStalenessColour() {
        // Offers an update one version code above the installed one. The expected tint colour is
        // update_staleness_medium.
        AppUpdateStandIn.setUpdate(BuildConfig.VERSION_CODE + 1, 10, AppUpdateStandIn.INSTALL_STATUS_NONE)
        start()
        val indicator = view<ImageView>(R.id.in_app_update_indicator)
        waitUntil { indicator.visibility == View.VISIBLE }

        // The tint is kept in the shape's state (no drawing needed, so no native graphics).
        val state = GradientDrawable::class.java.getDeclaredField("mGradientState").apply { isAccessible = true }.get(indicator.drawable)
        // Reads the private mTint field of the gradient state through reflection to get the
        // applied ColorStateList.
        val tint = state.javaClass.getDeclaredField("mTint").apply { isAccessible = true }.get(state) as ColorStateList
        assertEquals(ContextCompat.getColor(app, R.color.update_staleness_medium), tint.defaultColor)

        // With the update removed, the indicator must hide after a resume.
        AppUpdateStandIn.reset()
        resume()
        waitUntil { indicator.visibility == View.GONE }
    }

    @Test
    fun theLockRowShowsWhileLockingIsEnabledAndLocksTheApp() {
        start()
        assertEquals(View.GONE, view<View>(R.id.drawerLockLayout).visibility)

        // Once a pin is stored in the PinLock preferences, the lock row appears on resume.
        app.getSharedPreferences("PinLock", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit()
        resume()
        assertEquals(View.VISIBLE, view<View>(R.id.drawerLockLayout).visibility)
        view<View>(R.id.drawerLockLayout).performClick()

        // Clicking the row must lock the app at once and start PinLockActivity.
        assertTrue(component.pinlockMananger.isLocked)
        assertEquals(PinLockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
