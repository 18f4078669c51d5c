package com.meltarix.portal.android.database.room.entities

/**
 * A mail's place in a virtual (smart inbox) folder.
 */
data class MailVirtualFolderXRefEntity(val mailId: Long, val virtualFolderId: Long)
