/*
 * Moves the drawer's selection to a fixed fallback folder when the current folder can no longer
 * stay selected.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.model.Folder

internal class FolderSelectionUpdater(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val folderToSelect: Folder,
) {

    /**
     * The folder is kept when it is valid and either has a folder type or OneInbox is off for the
     * selected account; for example, a valid untyped folder with OneInbox active is replaced by
     * folderToSelect.
     */
    suspend operator fun invoke(currentFolder: Folder) {
        // select the given folder if the current one is invalid, or has no type while OneInbox is active
        if (currentFolder.isInvalidFolder ||
            (
                    FolderHelper.getFolderType(currentFolder) == FolderTypes.NONE &&
                            viewModel.featureManager.isFeatureActivatedForAccount(
                                viewModel.selectedAccountId,
                                FeatureEnum.ONE_INBOX,
                            )
                    )
        ) {
            // The change goes through navigationDrawerManager and not through the view model's
            // selectedFolder state.
            viewModel.navigationDrawerManager.setSelectedFolder(folderToSelect)
        }
    }
}
