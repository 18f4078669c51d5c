/*
 * Drives InAppPurchaseActivity through its result contract under Robolectric and checks which
 * InAppPurchaseActivityResult comes back for a given entry point. Each test builds the launch
 * intent with the contract, runs the activity through set-up, and parses the result code and
 * result intent the activity left on its shadow. BillingStandIn supplies what the store sells and
 * is reset after every test.
 */
package com.meltarix.portal.android.inapppurchase.ui

import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.iap.EntryPoint
import com.meltarix.portal.standin.BillingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppPurchaseActivityTest {
    private val contract = InAppPurchaseActivityResultContract()
    private val entryPointData =
        EntryPointIntentData("anna@example.org", EntryPoint.MAIL_NAV_DRAWER, "5f2c", "meltarix", "freeMail")

    @After
    fun tearDown() = BillingStandIn.reset()

    private fun purchase(data: EntryPointIntentData): InAppPurchaseActivityResult? {
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), data)
        // setup() runs create, start and resume, so whatever result the activity set during those
        // steps can be read through the shadow.
        val activity = shadowOf(Robolectric.buildActivity(InAppPurchaseActivity::class.java, intent).setup().get())
        return contract.parseResult(activity.resultCode, activity.resultIntent)
    }

    @Test
    fun answersNoProductsWhenTheStoreSellsNone() {
        assertEquals(InAppPurchaseActivityResult.ERROR_NO_PRODUCTS, purchase(entryPointData))
    }

    @Test
    fun answersSuccessWhenTheUserBuysTheEntryPointsProduct() {
        BillingStandIn.setPurchase(EntryPoint.MAIL_NAV_DRAWER, "5f2c")

        assertEquals(InAppPurchaseActivityResult.PURCHASE_SUCCESS, purchase(entryPointData))
        // The same purchase stays set, so only the emptied user id in the copied data changes the
        // answer.
        assertEquals(
            InAppPurchaseActivityResult.ERROR_OBFUSCATED_USER_ID_EMPTY,
            purchase(entryPointData.copy(obfuscatedUserId = ""))
        )
    }
}
