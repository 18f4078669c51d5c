package com.meltarix.portal.navigationDrawer.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltarix.portal.model.Folder

/**
 * A row of the drawer's folder lists.
 */
sealed class NavigationDrawerFolderRepresentation {
    abstract val folder: Folder
    abstract val countOfUnreadItems: Int
    abstract val icon: Int
    abstract val selectedAccountId: Long
    abstract val folderType: Int
}

/** A smart inbox category; its name is a string resource. */
data class NavigationDrawerVirtualFolderRepresentation(
    override val folder: Folder,
    override val countOfUnreadItems: Int,
    @StringRes val nameWithPlaceHolderResource: Int,
    @DrawableRes override val icon: Int,
    override val selectedAccountId: Long,
    override val folderType: Int
) : NavigationDrawerFolderRepresentation()

/** A folder of the One Inbox list. */
data class NavigationDrawerOneInboxFolderRepresentation(
    override val folder: Folder,
    override val countOfUnreadItems: Int,
    val name: String,
    @DrawableRes override val icon: Int,
    override val selectedAccountId: Long,
    override val folderType: Int
) : NavigationDrawerFolderRepresentation()

/** A mail folder of the classic list. */
data class NavigationDrawerNonVirtualFolderRepresentation(
    override val folder: Folder,
    override val countOfUnreadItems: Int,
    val name: String,
    @DrawableRes override val icon: Int,
    override val selectedAccountId: Long,
    override val folderType: Int
) : NavigationDrawerFolderRepresentation()
