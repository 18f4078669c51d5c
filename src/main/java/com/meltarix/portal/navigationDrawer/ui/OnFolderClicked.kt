package com.meltarix.portal.navigationDrawer.ui

import com.meltarix.portal.model.Folder

interface OnFolderClicked {
    /** A user's click closes the drawer; a selection made by the app passes false. */
    fun onFolderClicked(folder: Folder, closeDrawer: Boolean = true)
}
