package com.meltarix.portal.android.mail.mailutils

/**
 * A lazy value for use on one thread only.
 */
fun <T> lazyUnsync(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
