/*
 * Builds MainFragmentViewModel for a ViewModelProvider and hands it the injected Preferences and
 * FolderHelperWrapper.
 */
package com.meltarix.portal.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.MailModuleTracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.FolderHelperWrapper
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import javax.inject.Inject

class MainFragmentViewModelFactory @Inject constructor(
    private val preferences: Preferences,
    private val folderHelperWrapper: FolderHelperWrapper,
    private val tracker: MailModuleTracker,
    private val featureManager: FeatureManager,
    private val navigationDrawerManager: NavigationDrawerManager,
) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always returns a MainFragmentViewModel. The unchecked cast
     * holds only when the provider asks for that class; for any other class the caller gets a
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MainFragmentViewModel(preferences, folderHelperWrapper) as T
}
