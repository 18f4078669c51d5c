package com.meltarix.portal.android.lib.util

/**
 * A value that may be missing.
 */
class Optional<T>(val value: T?) {
    val isPresent: Boolean
        get() = value != null
}
