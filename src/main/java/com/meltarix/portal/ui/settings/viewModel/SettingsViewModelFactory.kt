/*
 * Builds the SettingsViewModel for SettingsActivity from the Preferences passed to the
 * constructor.
 */
package com.meltarix.portal.ui.settings.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.cleaning.AccountRemover
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager
import com.meltarix.portal.ui.compose.FeedbackBuilder

@Suppress("UNUSED_PARAMETER")
class SettingsViewModelFactory(
    private val preferences: Preferences,
    feedbackBuilder: FeedbackBuilder,
    mailQuotaRepo: MailQuotaRepo,
    inAppUpdateHelper: InAppUpdateHelper,
    connectivityManagerWrapper: ConnectivityManagerWrapper,
    tracker: Tracker,
    accountRemover: AccountRemover,
    navigationDrawerManager: NavigationDrawerManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsViewModel(preferences) as T
}
