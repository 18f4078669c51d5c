/*
 * Parcelable cases for why a permission check runs. toString gives "leadgen" for LeadgenAd and
 * "appstart" for every other case.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Usecase : Parcelable {
    final override fun toString(): String = if (this is LeadgenAd) "leadgen" else "appstart"

    @Parcelize
    object Appstart : Usecase()

    @Parcelize
    data class LeadgenAd(
        val closeButtonDelay: Long,
        val layer: String
    ) : Usecase()
}
