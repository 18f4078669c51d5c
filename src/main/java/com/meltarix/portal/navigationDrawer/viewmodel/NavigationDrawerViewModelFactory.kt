package com.meltarix.portal.navigationDrawer.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

class NavigationDrawerViewModelFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var inAppUpdateHelper: InAppUpdateHelper

    @Inject
    lateinit var trackerHelper: MailModuleTracker

    @Inject
    lateinit var iapWrapper: IapWrapper

    @Inject
    lateinit var backgroundDispatcher: CoroutineDispatcher

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var folderHelperWrapper: FolderHelperWrapper

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        NavigationDrawerViewModel(
            handle, preferences, payMailManager, inAppUpdateHelper, trackerHelper, iapWrapper,
            backgroundDispatcher, featureManager, folderHelperWrapper
        ) as T
}
