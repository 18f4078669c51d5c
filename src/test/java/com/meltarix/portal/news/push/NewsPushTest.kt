/*
 * Robolectric tests of news push. They cover registering the news account through NewsPushStandIn
 * when FCM hands out a token, and the breaking news switch in SettingsActivity. They also cover
 * notifications built from FCM messages and what their content intent opens in HostActivity,
 * keeping the push token while breaking news is on, and the device info JSON. Most state is set
 * through the news shared preferences before messages arrive. MailFirebaseMessagingService is
 * created lazily, at most once per test. Asynchronous results are polled with await or waitUntil.
 */
package com.meltarix.portal.news.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.widget.CompoundButton
import androidx.core.app.NotificationCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.brain.BrainTrackingEventDao
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.modules.MailHostApiTest
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.account
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.news.DeviceInfoCreator
import com.meltarix.portal.news.preferences.NewsPreferenceManager
import com.meltarix.portal.push.MailFirebaseMessagingService
import com.meltarix.portal.standin.AdvertisingIdStandIn
import com.meltarix.portal.standin.NewsPushStandIn
import com.meltarix.portal.ui.HostActivity
import com.meltarix.portal.ui.settings.SettingsActivity
import de.web.mobile.android.mail.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NewsPushTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val preferences = ComponentProvider.getApplicationComponent().preferences
    private val news = app.getSharedPreferences(NewsPreferenceManager.PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * Created on first use, so tests that never touch it don't build the service.
     */
    private val fcm by lazy { Robolectric.buildService(MailFirebaseMessagingService::class.java).create().get() }

    /**
     * commit writes synchronously, so the service sees the new value on its next read.
     */
    private fun breakingNews(on: Boolean) =
        news.edit().putBoolean(NewsPreferenceManager.KEY_BREAKING_NEWS_ENABLED, on).commit()

    /**
     * The condition is checked once right away, then every 5 ms until it holds or 10 s have
     * passed. On timeout, assertTrue fails the test.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        var met = condition()
        while (!met && System.currentTimeMillis() < deadline) met = condition().also { Thread.sleep(5) }
        assertTrue(met)
    }

    @Test
    fun aNewTokenRegistersTheNewsAccountAtMostOnceAWeek() {
        val anna = Account().also { preferences.addNewAccount(it) }
        // Neither a token received before any news settings exist, nor one received with the news
        // account id "99" and breaking news on, may register.
        NewsPushStandIn().use { standIn ->
            fcm.onNewToken("t1")
            news.edit().putString(NewsPreferenceManager.KEY_NEWS_PUSH_ACCOUNT_ID, "99").commit()
            breakingNews(true)
            fcm.onNewToken("t2")
            assertTrue(standIn.registrations.isEmpty())

            news.edit().putString(NewsPreferenceManager.KEY_NEWS_PUSH_ACCOUNT_ID, anna.id.toString()).commit()
            // With anna's id stored as the news account, t3 registers. The wait for
            // KEY_LAST_KEEP_ALIVE makes sure that registration has finished before t4 arrives.
            fcm.onNewToken("t3")
            await { news.getLong(NewsPreferenceManager.KEY_LAST_KEEP_ALIVE, 0) > 0 }
            fcm.onNewToken("t4")

            // single() fails if t4 added a second registration.
            val registration = JSONObject(standIn.registrations.single())
            assertEquals("NEWS_BADGE", registration.getString("subscriptionType"))
            assertEquals(anna.hashedAccountId, registration.getString("account"))
            assertEquals(news.getString(NewsPreferenceManager.KEY_APPLICATION_ID, null), registration.getString("applicationId"))
            assertEquals(anna.hashedAccountId, registration.getJSONObject("deviceInfo").getJSONArray("hids").getString(0))
            val events = BrainTrackingEventDao(app)
            // The automatic registration must also record a mail.news.push.on.auto event for anna.
            await { events.popEventsForUser(anna.id).values.flatten().any { it.section == "mail.news.push.on.auto" } }
        }
    }

    @Test
    fun breakingNewsTurnedOnInTheSettingsRegistersTheNewsPushAndTurnedOffShowsNoNotification() {
        // anna is made the last used account, so the registration carries her hashed account id.
        val anna = Account().also { preferences.addNewAccount(it); preferences.setLastUsedAccountId(it.id) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        NewsPushStandIn().use { standIn ->
            val breakingNews = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().findViewById<CompoundButton>(R.id.breaking_news_switch)
            // The switch starts off, so one click turns breaking news on.
            assertFalse(breakingNews.isChecked)
            breakingNews.performClick()

            waitUntil { standIn.registrations.isNotEmpty() }
            val registration = JSONObject(standIn.registrations.single())
            assertEquals(anna.hashedAccountId, registration.getString("account"))
            assertEquals(FirebaseInstanceId.getInstance().instanceId.result!!.token, registration.getString("pushToken"))
            assertEquals(anna.hashedAccountId, registration.getJSONObject("deviceInfo").getJSONArray("hids").getString(0))
            // While breaking news is on, a NEWS message produces a notification showing its
            // message text.
            fcm.onMessageReceived(newsPush("NEWS", "Storm ahead", "https://news.example.org/storm"))
            assertEquals("Storm ahead", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

            // The second click turns breaking news off. The next message adds no notification, so
            // the only one still shows "Storm ahead".
            breakingNews.performClick()
            fcm.onMessageReceived(newsPush("NEWS", "Calm again", "https://news.example.org/calm"))
            assertEquals("Storm ahead", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        }
    }

    @Test
    fun aNewsPushWithoutUrlOpensTheMainScreenAndNoViewer() {
        account("anna@example.org")
        breakingNews(true)
        fcm.onMessageReceived(newsPush("NEWS", "Storm ahead", null))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Starts HostActivity with the intent saved in the notification's PendingIntent. It must
        // stay open.
        val host = Robolectric.buildActivity(HostActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertFalse(host.isFinishing)
        // generateSequence pulls started activities until nextStartedActivity returns null. None
        // of them may be an ACTION_VIEW.
        assertTrue(generateSequence { shadowOf(host).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }

    @Test
    fun aNewsPushShowsOneBreakingNewsNotificationThatOpensItsUrl() {
        breakingNews(true)
        // Two NEWS messages and one MAIL message arrive. Only one notification exists afterwards,
        // and it carries the latest NEWS text.
        fcm.onMessageReceived(newsPush("NEWS", "Storm ahead", "https://news.example.org/storm"))
        fcm.onMessageReceived(newsPush("NEWS", "Calm again", "https://news.example.org/calm"))
        fcm.onMessageReceived(newsPush("MAIL", "New mail", "https://mail.example.org"))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Mail Breaking News", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Calm again", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority)
        assertEquals("breaking_news_channel", notification.channelId)
        // The latest message is also stored as the attention message.
        assertEquals("Calm again", news.getString(NewsPreferenceManager.KEY_ATTENTION_MESSAGE, null))

        val host = Robolectric.buildActivity(HostActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // Opening the notification must start an ACTION_VIEW for the second message's URL.
        val opened = generateSequence { shadowOf(host).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://news.example.org/calm", opened.dataString)
        val events = BrainTrackingEventDao(app)
        var received = 0
        // received adds up the counts across polls, because popped events are gone on the next
        // poll. The wait ends only when exactly two received events have been seen.
        await { received += events.popEventsForUser(-1).values.flatten().count { it.section == "mail.news.push.received" }; received == 2 }
    }

    @Test
    fun pushStaysWhileBreakingNewsIsOn() {
        // RecordingModule is registered to get hold of a HostApi that can request instance id
        // removal.
        val module = MailHostApiTest.RecordingModule().also { app.modulesManager.registerModule(it) }
        val push = app.getSharedPreferences("FirebasePush", Context.MODE_PRIVATE)
        push.edit().putString("pushToken", "old").commit()
        breakingNews(true)

        // While breaking news is on, a removal request leaves the stored push token unchanged.
        module.hostApi.requestInstanceIdRemoval()
        assertEquals("old", push.getString("pushToken", null))

        breakingNews(false)
        // With breaking news off, the same request clears the stored token.
        module.hostApi.requestInstanceIdRemoval()
        assertEquals("", push.getString("pushToken", null))
    }

    @Test
    fun deviceInfosDescribeTheDeviceTheUserAndTheAccounts() {
        val accounts = listOf(Account(), Account()).onEach { preferences.addNewAccount(it) }
        AdvertisingIdStandIn.setAdvertisingId("ad-id")
        // Builds a connected Wi-Fi NetworkInfo and sets its mTypeName by reflection. The created
        // JSON is expected to report net as wifi.
        val wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        NetworkInfo::class.java.getDeclaredField("mTypeName").apply { isAccessible = true }.set(wifi, "WIFI")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        val info = JSONObject(DeviceInfoCreator(app, ConnectivityManagerWrapper(app)).getDeviceInfosForNewsTab())

        // apilevel is compared as an int, while screensizeheight is compared as a string.
        assertEquals(Build.VERSION.SDK_INT, info.get("apilevel"))
        assertEquals(app.resources.displayMetrics.heightPixels.toString(), info.get("screensizeheight"))
        assertEquals("android", info.getString("d"))
        assertEquals("portrait", info.getString("orientation"))
        assertEquals("free", info.getString("userlevel"))
        // hids must list the hashed ids of both stored accounts in the order they were added.
        assertEquals(accounts.map { it.hashedAccountId }, info.getJSONArray("hids").let { a -> (0 until a.length()).map { a.getString(it) } })
        assertEquals("ad-id", info.getString("device-idfa"))
        assertEquals("wifi", info.getString("net"))

        AdvertisingIdStandIn.setAdvertisingId(null)
        // Without an advertising id, the device-idfa key is left out entirely. The id is then set
        // back to "ad-id".
        assertFalse(JSONObject(DeviceInfoCreator(app, ConnectivityManagerWrapper(app)).getDeviceInfosForNewsTab()).has("device-idfa"))
        AdvertisingIdStandIn.setAdvertisingId("ad-id")
    }

    /**
     * Builds an FCM message from a Bundle holding the type, message and URL. The URL may be null.
     */
    private fun newsPush(type: String, message: String, url: String?) = RemoteMessage(Bundle().apply {
        putString("type", type)
        putString(NewsPushHandler.NEWS_PUSH_INTENT_EXTRA_MESSAGE, message)
        putString(NewsPushHandler.NEWS_PUSH_INTENT_EXTRA_URL, url)
    })
}
