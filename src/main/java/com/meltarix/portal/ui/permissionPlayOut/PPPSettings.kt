package com.meltarix.portal.ui.permissionPlayOut

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the consent page reads as JSON through PermissionPlayOutWebInterface.getSettings(): the page's
 * address, the access token the PPP service issued, the layer to show ("" for the campaign layer)
 * and the mode ("forced" or "campaign").
 */
@Parcelize
data class PPPSettings(
    val pageUrl: String,
    val accessToken: String,
    val layer: String,
    val permMode: String
) : Parcelable
