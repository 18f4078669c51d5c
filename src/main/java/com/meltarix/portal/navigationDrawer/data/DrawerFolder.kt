package com.meltarix.portal.navigationDrawer.data

import com.meltarix.portal.model.Folder
import com.meltarix.portal.navigationDrawer.NavigationDrawerFolderTypeConverter

/**
 * A folder of an account with what the drawer shows of it.
 */
data class DrawerFolder(val folder: Folder, val name: String, val type: Int, val unreadCount: Int, val accountId: Long) {
    fun toNavigationDrawerVirtualFolderRepresentation() = NavigationDrawerFolderTypeConverter.getVirtualFolderRepresentation(this)

    fun toNavigationDrawerNonVirtualFolderRepresentationForUnifiedInbox() =
        NavigationDrawerFolderTypeConverter.getNonVirtualFolderRepresentation(this, selectedAccountId = -100L)

    fun toNavigationDrawerNonVirtualFolderRepresentationForNormalFolder() =
        NavigationDrawerFolderTypeConverter.getNonVirtualFolderRepresentation(this, selectedAccountId = accountId)
}
