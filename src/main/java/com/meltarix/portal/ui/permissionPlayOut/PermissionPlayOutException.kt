package com.meltarix.portal.ui.permissionPlayOut

/**
 * An Exception whose message and cause may both be null.
 */
class PermissionPlayOutException(message: String?, cause: Throwable?) : Exception(message, cause)
