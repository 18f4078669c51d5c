/*
 * Turns entry point data into the activity's intent, and turns its result code and extra back into
 * a nullable outcome.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.meltarix.portal.android.inapppurchase.data.EntryPointIntentData

/**
 * Starts [InAppPurchaseActivity] for an entry point. The result is null when the user left without
 * buying.
 */
class InAppPurchaseActivityResultContract : ActivityResultContract<EntryPointIntentData, InAppPurchaseActivityResult?>() {

    override fun createIntent(context: Context, input: EntryPointIntentData): Intent =
        Intent(context, InAppPurchaseActivity::class.java).putExtra(InAppPurchaseActivity.EXTRA_ENTRY_POINT_DATA, input)

    override fun parseResult(resultCode: Int, intent: Intent?): InAppPurchaseActivityResult? {
        // Any code other than RESULT_OK, such as the activity's RESULT_CANCELED, gives null.
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        // A RESULT_OK without the extra, or with a value of another type, gives UNKNOWN_RESULT,
        // not null.
        return intent?.getSerializableExtra(InAppPurchaseActivity.EXTRA_RESULT) as? InAppPurchaseActivityResult
            ?: InAppPurchaseActivityResult.UNKNOWN_RESULT
    }
}
