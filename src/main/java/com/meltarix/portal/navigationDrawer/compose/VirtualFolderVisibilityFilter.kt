/*
 * Predicate that keeps a drawer folder only when the view model reports its category visible under
 * the smart inbox visibility settings captured at construction.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility
import com.meltarix.portal.navigationDrawer.data.DrawerFolder

internal class VirtualFolderVisibilityFilter(
    private val viewModel: NavigationDrawerViewModelComposeImpl,
    private val smartInboxVisibility: SmartInboxNavDrawerEntriesVisibility,
) : (DrawerFolder) -> Boolean {
    override fun invoke(drawerFolder: DrawerFolder): Boolean = viewModel.isCategoryVisible(drawerFolder, smartInboxVisibility)
}
