/*
 * Gives the tracking module the app's version name, which is read once from the build config when
 * the adapter is created.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter
import com.meltarix.portal.mail.BuildConfig

class TrackingModuleAdapterImpl : TrackingModuleAdapter {
    override val appVersion: String = BuildConfig.VERSION_NAME
}
