/*
 * Callback given to getVirtualFolders in Classical mode; it ignores the loaded folders and passes
 * the folder captured before the reload, possibly null, to onGetFoldersCompleted.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation

internal class CategoriesModeRefreshListener(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val selectedFolderAfterRefresh: Folder?,
) : (List<NavigationDrawerFolderRepresentation>) -> Unit
{
    override fun invoke(folders: List<NavigationDrawerFolderRepresentation>) {
        viewModel.onGetFoldersCompleted(selectedFolderAfterRefresh)
    }
}
