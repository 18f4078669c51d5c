package com.meltarix.portal.android.inapppurchase.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the purchase screen needs to sell the product of an entry point to one user.
 */
@Parcelize
data class EntryPointIntentData(
    val flavor: String,
    val productId: String,
    val obfuscatedUserId: String,
    val brandId: String,
    val accountType: String
) : Parcelable
