/*
 * Answers the manager interface with fixed values: each flow emits a single value once (a null
 * account, the default Classical mode or the invalid folder), and every call that would change
 * state returns Unit without any effect.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.account.Account
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.flow.flowOf

/**
 * The drawer manager of the previews: no account, nothing selected.
 */
class NavigationDrawerManagerForPreview : NavigationDrawerManagerInterface {
    override fun getSelectedAccount(): Account? = null
    override fun getSelectedAccountFlow() = flowOf<Account?>(null)
    /**
     * The same start mode as the real manager.
     */
    override fun getCategoriesModeFlow() = flowOf<CategoriesMode>(CategoriesMode.Classical())
    override fun getSelectedFolderFlow() = flowOf(Folder.InvalidFolder)
    override fun clearNavDrawer() = Unit
    override fun updateSelectedAccount(accountId: Long) = Unit
    override fun setSelectedAccount(accountId: Long) = Unit
    override fun determineCategoriesMode(accountId: Long, selectDefaultFolder: Boolean) = Unit
    override fun setSelectedFolder(folder: Folder) = Unit
    override fun refreshSelectedAccount() = Unit
}
