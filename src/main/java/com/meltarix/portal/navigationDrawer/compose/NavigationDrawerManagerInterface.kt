/*
 * Lets the drawer UI read its state as flows and change it through one contract, met by the
 * app-wide manager and the fixed previews version.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.account.Account
import com.meltarix.portal.model.Folder
import kotlinx.coroutines.flow.Flow

/**
 * The drawer's shared state: the selected account, its categories mode and the selected folder.
 */
interface NavigationDrawerManagerInterface {
    fun getSelectedAccount(): Account?

    fun getSelectedAccountFlow(): Flow<Account?>

    fun getCategoriesModeFlow(): Flow<CategoriesMode>

    fun getSelectedFolderFlow(): Flow<Folder>

    fun clearNavDrawer()

    fun updateSelectedAccount(accountId: Long)

    /**
     * In the manager, unlike updateSelectedAccount, it also stores the account as last used and
     * may load its default folder.
     */
    fun setSelectedAccount(accountId: Long)

    fun determineCategoriesMode(accountId: Long, selectDefaultFolder: Boolean)

    fun setSelectedFolder(folder: Folder)

    fun refreshSelectedAccount()
}
