package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.model.Folder

internal class FolderSelectionUpdater(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val selectedFolder: Folder,
) {

    suspend operator fun invoke(folder: Folder) {
        // select the given folder if the current one is invalid, or is of type 0 while OneInbox is active
        if (folder.isInvalidFolder ||
            (
                    FolderHelper.getFolderType(folder) == 0 &&
                            viewModel.featureManager.isFeatureActivatedForAccount(
                                viewModel.selectedAccountId,
                                FeatureEnum.ONE_INBOX,
                            )
                    )
        ) {
            viewModel.navigationDrawerManager.setSelectedFolder(selectedFolder)
        }
    }
}
