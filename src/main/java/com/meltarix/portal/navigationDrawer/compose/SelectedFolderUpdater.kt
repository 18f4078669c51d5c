/*
 * Stores a newly selected folder and, if it appears among the normal folders or else the virtual
 * folders, emits its entry through folderSelectedOneShotState.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.model.Folder

internal class SelectedFolderUpdater(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
) {
    suspend operator fun invoke(folder: Folder) {
        viewModel.selectedFolder.value = folder
        val folderRepresentation =
            viewModel.normalFolders.value.find { it.folder == folder } ?: viewModel.virtualFolders.value.find { it.folder == folder }
        // A folder that is in neither list is still stored but sends no event.
        folderRepresentation?.let { viewModel.folderSelectedOneShotState.setValue(it) }
    }
}
