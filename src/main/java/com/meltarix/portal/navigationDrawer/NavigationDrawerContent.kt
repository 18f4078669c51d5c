package com.meltarix.portal.navigationDrawer

import com.meltarix.portal.model.Folder

/**
 * Describes the default behaviour of single delegates in the navigation drawer
 */
interface NavigationDrawerContent {
    /**
     * Pushes a changed folder into this content; account changes arrive through updateAccount
     * instead.
     */
    fun updateFolder(folder: Folder)

    fun updateAccount(accountId: Long)

    /**
     * Get the tag identifying the content's fragment
     */
    fun getFragmentTag(): String
}
