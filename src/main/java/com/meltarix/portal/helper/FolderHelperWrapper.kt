package com.meltarix.portal.helper

import com.meltarix.portal.model.Folder

/**
 * FolderHelper for classes that get their collaborators injected.
 */
class FolderHelperWrapper {
    fun getFolderType(folder: Folder) = FolderHelper.getFolderType(folder)
}
