/*
 * Applies each categories mode emitted by a flow to the drawer's view model and starts the folder
 * reloads it needs. First it takes any pending folder to select after refresh. In Classical mode
 * it also sets button visibility and a copied mode, and asks for virtual folders only when the
 * account id is not -100. Normal folders are requested on every emission, including null. Each
 * reload gets a listener that passes the pending folder to onGetFoldersCompleted.
 */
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
        val selectedFolderAfterRefresh: Folder? = value?.let {
            it.selectedFolderAfterRefresh?.also { _ ->
                it.selectedFolderAfterRefresh = null
            }
        }
        if (value is CategoriesMode.Classical) {
            // -100 is the account id of the unified inbox
            val isUnifiedAccountId = viewModel.selectedAccountId == -100L
            if (!isUnifiedAccountId) {
                viewModel.getVirtualFolders(
                    CategoriesModeRefreshListener(viewModel, selectedFolderAfterRefresh),
                )
            }
            viewModel.showAllFoldersButtonVisible.value = !isUnifiedAccountId
            viewModel.foldersTitleButtonsAreVisible.value = !isUnifiedAccountId
            // The copy's first argument is true only for a real account without OneInbox; for
            // example, account 7 with OneInbox enabled gets false.
            viewModel.categoriesMode.value =
                value.copy(
                    !isUnifiedAccountId && !viewModel.isOneInboxEnabledForAccount(),
                )
        } else {
            // A null mode keeps the current value, so the normal folder reload below still runs.
            viewModel.categoriesMode.value =
                value
                    ?: viewModel.categoriesMode.value
        }
        viewModel.getNormalFolders(
            NormalFoldersRefreshListener(viewModel, selectedFolderAfterRefresh),
        )
    }
}
