/*
 * Stateless function object that turns one drawer folder into its virtual folder representation by
 * calling NavigationDrawerFolderTypeConverter. Because it is an object, it can be passed wherever
 * a mapping lambda is expected.
 */
package com.meltarix.portal.navigationDrawer.compose

import com.meltarix.portal.navigationDrawer.NavigationDrawerFolderTypeConverter
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

internal object VirtualFolderMapper : (DrawerFolder) -> NavigationDrawerVirtualFolderRepresentation {
    override fun invoke(drawerFolder: DrawerFolder): NavigationDrawerVirtualFolderRepresentation =
        NavigationDrawerFolderTypeConverter.getVirtualFolderRepresentation(drawerFolder)
}
