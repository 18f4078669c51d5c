/*
 * Purchase outcomes; UNKNOWN_RESULT comes from the contract, not the activity.
 */
package com.meltarix.portal.android.inapppurchase.ui

enum class InAppPurchaseActivityResult {
    PURCHASE_SUCCESS,
    ERROR_NO_PRODUCTS,
    ERROR_EXCEPTION_THROWN,
    ERROR_OBFUSCATED_USER_ID_EMPTY,
    UNKNOWN_RESULT
}
