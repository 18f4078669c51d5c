/*
 * Creates SmartInboxSettingsViewModel for SmartInboxSettingsOverviewActivity. Its init block fills
 * the injected fields from the application component as soon as the factory is constructed. create
 * then passes the permission store and the component's FolderRepository to the model.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.util.TimeHelper
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.network.MailCommunicatorProvider
import javax.inject.Inject

class SmartInboxSettingsViewModelFactory : ViewModelProvider.Factory {
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    @Inject
    lateinit var timeHelper: TimeHelper

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var navigationDrawerManager: NavigationDrawerManager

    init {
        // Injection runs in init, so the fields are set before ViewModelProvider can call create.
        // The application component must already exist when the factory is constructed.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SmartInboxSettingsViewModel(smartInboxPermissionStore, ComponentProvider.getApplicationComponent().folderRepository) as T
}
