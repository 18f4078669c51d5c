package com.meltarix.portal.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A mail folder of an account, or a virtual (smart inbox) folder.
 */
@Parcelize
data class Folder(
    val id: Long,
    val isVirtual: Boolean,
    val name: String = "",
    val type: Int = 0,
    val unreadCount: Int = 0
) : Parcelable {
    val isInvalidFolder: Boolean
        get() = this == InvalidFolder

    companion object {
        @JvmField
        val InvalidFolder = Folder(-1, false)
    }
}
