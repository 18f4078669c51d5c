/*
 * Logs failures from fetching contact email addresses as Timber warnings, and can be passed
 * directly as a (Throwable) -> Unit callback.
 */
package com.meltarix.portal.android.mail.compose

import timber.log.Timber

internal object ContactEmailErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.w(throwable, "Error while getting contacts email addresses")
    }
}
