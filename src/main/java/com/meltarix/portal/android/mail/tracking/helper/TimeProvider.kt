/*
 * Wraps System.currentTimeMillis so callers read the time through an instance.
 */
package com.meltarix.portal.android.mail.tracking.helper

class TimeProvider {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
