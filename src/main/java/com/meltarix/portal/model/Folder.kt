package com.meltarix.portal.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A mail folder of an account (its id is unique in the app), or a virtual (smart inbox) folder.
 */
@Parcelize
data class Folder(val id: Long, val isVirtual: Boolean) : Parcelable {
    val isInvalidFolder: Boolean
        get() = this == InvalidFolder

    companion object {
        @JvmField
        val InvalidFolder = Folder(-1, false)
    }
}
