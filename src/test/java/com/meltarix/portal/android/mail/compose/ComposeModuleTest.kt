/*
 * Checks the compose module's wiring inside the running app: the contact picker reached through
 * ComposeModule.composeComponent, the mail compose plugin held by the application component's
 * gradleModuleInitializer, and the body download that plugin starts. Contacts stands in for the
 * device's contact provider and is registered before each pick. pick hands the picker a contact
 * URI and polls with waitUntil, because the addresses arrive through a callback rather than as a
 * return value. The crash-tracking adapter's breadcrumbs show whether the loader's cursor loop ran
 * to its end.
 */
package com.meltarix.portal.android.mail.compose

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.CursorWrapper
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.database.room.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeModule.AccountBrand
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.DrawerTestSupport
import com.meltarix.portal.navigationDrawer.DrawerTestSupport.waitUntil
import com.meltarix.portal.standin.MailBackendStandIn
import com.meltarix.portal.ui.HostActivity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComposeModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentProvider.getApplicationComponent()
    private val initializer = component.gradleModuleInitializer

    /** The device's contacts: contact 7 has two e-mail rows, reading contact 8 fails after its first row. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true

        /**
         * Only a selection on Email.CONTACT_ID for id 7 or 8 gets the two rows, the second with a
         * null display name; any other id yields an empty cursor with the same two columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val rows = MatrixCursor(arrayOf(Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME))
            if (selection == Email.CONTACT_ID + "=?" && args!![0] in listOf("7", "8")) {
                rows.addRow(arrayOf("ben@example.org", "Ben Miller"))
                rows.addRow(arrayOf("ben.miller@example.com", null))
            }
            // For id 8 the wrapper lets the cursor step from before the first row onto row 0, then
            // throws on the next step, so a reader looping with moveToNext gets exactly one row
            // before the failure.
            return if (args!![0] == "8") object : CursorWrapper(rows) {
                override fun moveToNext() = if (position == 0) throw IllegalStateException("gone") else super.moveToNext()
            } else rows
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun pick(contactId: String): List<Address> {
        // Registering the provider under ContactsContract.AUTHORITY routes the picker's contact
        // queries to Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // This stays null until the picker's callback fires; the non-null assertion on return
        // relies on waitUntil having seen it set.
        var addresses: List<Address>? = null
        ComposeModule.composeComponent.getContactPicker()
            .onContactPicked(Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId))) { addresses = it }
        waitUntil { addresses != null }
        return addresses!!
    }

    @Test
    fun aPickedContactGivesItsAddressesThroughTheComposeGraphBuiltAtStart() {
        DrawerTestSupport.account("anna@example.org")
        Robolectric.buildActivity(HostActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

        // Both rows of contact 7 come back in cursor order, and the missing display name stays
        // null.
        assertEquals(listOf(Address("ben@example.org", "Ben Miller"), Address("ben.miller@example.com", null)), pick("7"))
        // A loop that runs to completion leaves a start and an end breadcrumb, in that order.
        assertEquals(
            listOf("dbCursorWhileLoop: ContactLoader - Loop start", "dbCursorWhileLoop: ContactLoader - Loop end"),
            initializer.trackingCrashesAdapter.getBreadCrumbs()
        )
    }

    @Test
    fun aFailingContactQueryGivesTheAddressesReadSoFar() {
        // Contact 8 fails after its first row, so the one address read before the exception is
        // returned and the loop-end breadcrumb is never added.
        assertEquals(listOf(Address("ben@example.org", "Ben Miller")), pick("8"))
        assertEquals(listOf("dbCursorWhileLoop: ContactLoader - Loop start"), initializer.trackingCrashesAdapter.getBreadCrumbs())
    }

    @Test
    fun thePluginAnswersFromTheAccountsAndTheNetwork() {
        val plugin = initializer.mailComposeModulePlugin
        // No account exists yet, so the plugin reports none available.
        assertFalse(plugin.isAccountAvailable())
        val anna = DrawerTestSupport.account("anna@example.org")
        val ben = DrawerTestSupport.account("ben@example.org", Account.BRAND_WEBDE)
        // Marking the second account as last used makes it the default, although the first was
        // created earlier.
        component.preferences.setLastUsedAccountId(ben.id)

        assertTrue(plugin.isAccountAvailable())
        assertEquals(ben.id, plugin.getDefaultAccountId())
        assertEquals("anna@example.org", plugin.getComposeAccount(anna.id).email)
        assertEquals(AccountBrand.GMX_COM, plugin.getComposeAccount(anna.id).brand)
        assertEquals(AccountBrand.WEB_DE, plugin.getComposeAccount(ben.id).brand)
        // An unknown account id gives a compose account whose email is null rather than an
        // exception.
        assertNull(plugin.getComposeAccount(99).email)
        assertFalse(plugin.isPayMailAccount(anna.id))
        // Disabling ads is what turns an account into a pay-mail account, and it affects only that
        // account.
        plugin.disableAds(anna.id)
        assertTrue(plugin.isPayMailAccount(anna.id))
        assertFalse(plugin.isPayMailAccount(ben.id))
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // newInstance takes no type name, so the name is written by reflection into NetworkInfo's
        // private mTypeName field.
        NetworkInfo::class.java.getDeclaredField("mTypeName").apply { isAccessible = true }.set(wifi, "WIFI")
        connectivity.setActiveNetworkInfo(wifi)
        assertTrue(plugin.isConnectedToInternet())
        // With no active network the plugin reports no internet connection.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(plugin.isConnectedToInternet())
    }

    @Test
    fun aMailsBodyIsDownloadedFromTheBackEnd() {
        val anna = DrawerTestSupport.account("anna@example.org")
        val mails = component.mailDatabase
        // Rows are inserted straight into the mails table, and the returned row ids serve as the
        // mail ids passed to downloadBody.
        val withBody = mails.writableDatabase.insert("mails", null, MailEntity(accountId = anna.id, accountUuid = anna.uuid, mailBodyUri = "m/1/body").toContentValues())
        val withoutBody = mails.writableDatabase.insert("mails", null, MailEntity(accountId = anna.id, accountUuid = anna.uuid).toContentValues())
        MailBackendStandIn().use { backend ->
            backend.addMailbox("anna@example.org", JSONObject().put("contents", JSONObject().put("m/1/body", "<p>See you at eight</p>")))

            assertTrue(initializer.mailComposeModulePlugin.downloadBody(withBody).blockingFirst())
            // A mail with no body URI makes downloadBody emit false.
            assertFalse(initializer.mailComposeModulePlugin.downloadBody(withoutBody).blockingFirst())
        }
        // The downloaded body lands in a file under filesDir/bodies named after the mail's row id.
        assertEquals("<p>See you at eight</p>", File(app.filesDir, "bodies/$withBody").readText())
    }
}
