/*
 * Runs one purchase inside onCreate and finishes straight away, with no layout shown. It reads the
 * entry point data from the intent, checks the user id and the product, and asks billing to buy.
 * It returns RESULT_OK with an outcome, or RESULT_CANCELED when the user did not buy; any
 * exception becomes an error outcome.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData
import com.meltarix.portal.standin.BillingStandIn
import timber.log.Timber

/**
 * Sells the product of an entry point through the store's billing and finishes with the outcome
 * (see [InAppPurchaseActivityResultContract]).
 */
class InAppPurchaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the activity is started without this extra; the result contract's
        // createIntent puts it.
        val entryPointData = intent.getParcelableExtra<EntryPointIntentData>(EXTRA_ENTRY_POINT_DATA)!!
        val result = purchase(entryPointData)
        if (result == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        }
        finish()
    }

    /**
     * Null when the product is offered but the user did not buy it.
     */
    private fun purchase(entryPointData: EntryPointIntentData): InAppPurchaseActivityResult? = try {
        // Checks run in order, so an empty user id is reported before any billing call, even for
        // an unknown product.
        when {
            entryPointData.obfuscatedUserId.isEmpty() -> InAppPurchaseActivityResult.ERROR_OBFUSCATED_USER_ID_EMPTY
            !BillingStandIn.hasProduct(entryPointData.productId) -> InAppPurchaseActivityResult.ERROR_NO_PRODUCTS
            BillingStandIn.purchase(entryPointData.productId, entryPointData.obfuscatedUserId) ->
                InAppPurchaseActivityResult.PURCHASE_SUCCESS
            else -> null
        }
    } catch (e: Exception) {
        Timber.e(e, "Purchase failed")
        InAppPurchaseActivityResult.ERROR_EXCEPTION_THROWN
    }

    companion object {
        const val EXTRA_ENTRY_POINT_DATA = "InAppPurchaseActivity.EntryPointData"
        const val EXTRA_RESULT = "InAppPurchaseActivity.Result"
    }
}
