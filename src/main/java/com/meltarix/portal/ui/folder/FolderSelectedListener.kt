/*
 * Callback, usable as a lambda, that reports a chosen folder with its account and type.
 */
package com.meltarix.portal.ui.folder

import com.meltarix.portal.model.Folder

fun interface FolderSelectedListener {
    fun onFolderSelected(accountId: Long, folder: Folder, folderType: Int)
}
