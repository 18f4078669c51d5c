package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.model.Folder
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class CategoriesModeCollector(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
) : FlowCollector<CategoriesMode?> {
    override suspend fun emit(value: CategoriesMode?) {
        Timber.d("applying new categories mode: $value")
        // make sure that every set of `selectedFolderAfterRefresh` will be used only once
        var selectedFolderAfterRefresh: Folder? = value?.let {
            it.selectedFolderAfterRefresh?.also { _ ->
                it.selectedFolderAfterRefresh = null
            }
        }
        if (value is CategoriesMode.Classical) {
            // -100 is the account id used when no account is selected
            val isFolderSelectAccount = viewModel.selectedAccountId == -100L
            if (!isFolderSelectAccount) {
                viewModel.getVirtualFolders(
                    CategoriesModeRefreshListener(viewModel, selectedFolderAfterRefresh),
                )
            }
            viewModel.showAllFoldersButtonVisible.value = !isFolderSelectAccount
            viewModel.foldersTitleButtonsAreVisible.value = !isFolderSelectAccount
            viewModel.categoriesMode.value =
                value.copy(
                    !isFolderSelectAccount && !viewModel.isOneInboxEnabledForAccount(),
                )
        } else {
            viewModel.categoriesMode.value =
                value
                    ?: viewModel.categoriesMode.value
        }
        viewModel.getNormalFolders(
            NormalFoldersRefreshListener(viewModel, selectedFolderAfterRefresh),
        )
    }
}
