package com.meltarix.portal.android.database.room.entities

/**
 * A virtual (smart inbox) folder of an account: its local folder id and the back-end's id for it.
 */
data class VirtualFolderEntity(val id: Long, val accountUuid: String, val remoteUid: String?)
