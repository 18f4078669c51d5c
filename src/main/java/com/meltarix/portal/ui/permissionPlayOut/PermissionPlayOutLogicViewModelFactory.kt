/*
 * Builds PermissionPlayOutLogicViewModel for a ViewModelProvider from eight injected dependencies
 * and passes each one through in constructor order.
 */
package com.meltarix.portal.ui.permissionPlayOut

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.TimeTracker
import javax.inject.Inject

class PermissionPlayOutLogicViewModelFactory @Inject constructor(
    private val preferences: Preferences,
    private val tracker: Tracker,
    private val permissionPlayOutHelper: PermissionPlayOutHelper,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker,
    private val appMonProxy: MailAppMonProxy,
    private val featureManager: FeatureManager,
    private val crashManager: CrashManager
) : ViewModelProvider.Factory {
    /**
     * The cast ignores modelClass, so it is valid only when the provider asks for
     * PermissionPlayOutLogicViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PermissionPlayOutLogicViewModel(
        preferences, tracker, permissionPlayOutHelper, connectivityManagerWrapper, timeTracker, appMonProxy,
        featureManager, crashManager
    ) as T
}
