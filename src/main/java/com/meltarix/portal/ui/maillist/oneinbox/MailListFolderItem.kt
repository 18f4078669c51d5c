package com.meltarix.portal.ui.maillist.oneinbox

import com.meltarix.portal.model.Folder

/**
 * A smart inbox category as the mail list offers it.
 */
data class MailListFolderItem(val folder: Folder, val name: String, val folderType: Int, val unreadCount: Int)
