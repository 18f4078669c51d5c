/*
 * Builds AccountSettingsViewModel for a ViewModelProvider. Of its ten constructor parameters, only
 * AccountRemover and Preferences are kept as properties and passed on.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.cleaning.AccountRemover
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.iap.IapWrapper
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.ui.post.PostAviseRequestManager

@Suppress("UNUSED_PARAMETER")
class AccountSettingsViewModelFactory(
    postAviseRequestManager: PostAviseRequestManager,
    connectivityManager: ConnectivityManagerWrapper,
    private val accountRemover: AccountRemover,
    private val preferences: Preferences,
    tracker: Tracker,
    payMailManager: PayMailManager,
    iapWrapper: IapWrapper,
    featureManager: FeatureManager,
    identityRepo: IdentityRepo,
    navigationDrawerManager: NavigationDrawerManager
) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always returns an AccountSettingsViewModel. The unchecked cast
     * is therefore valid only when the provider asks for that class; any other class gives a
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountSettingsViewModel(preferences, accountRemover) as T
}
