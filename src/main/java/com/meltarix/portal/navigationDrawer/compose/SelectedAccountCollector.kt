/*
 * Resets drawer state for each newly selected account: it stores the id, empties both folder
 * lists, refreshes the account list and upselling state, and runs account-specific checks.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.account.Account
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedAccountCollector(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
) : FlowCollector<Account?> {

    override suspend fun emit(value: Account?) {
        // -100 is the account id used when no account is selected
        viewModel.selectedAccountId = value?.id ?: -100L
        // Both lists are emptied so entries of the previous account are dropped.
        viewModel.virtualFolders.value = emptyList()
        viewModel.normalFolders.value = emptyList()
        viewModel.refreshAccountList()
        viewModel.updateShouldShowUpSelling()
        if (value != null) {
            viewModel.checkSmartInboxTeaserVisibleAndSet()
        }
        // The check reads the selected account from the view model rather than from value.
        if (viewModel.getSelectedAccount()?.isWEBDE == true) {
            viewModel.refreshSpamSettingState()
        }
        // With no account (id -100) the folder buttons are hidden; any real id shows them.
        viewModel.showAllFoldersButtonVisible.value = viewModel.selectedAccountId != -100L
        viewModel.foldersTitleButtonsAreVisible.value = viewModel.selectedAccountId != -100L
    }
}
