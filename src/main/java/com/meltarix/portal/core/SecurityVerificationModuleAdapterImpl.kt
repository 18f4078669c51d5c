package com.meltarix.portal.core

/**
 * The app's side of the security verification module.
 */
class SecurityVerificationModuleAdapterImpl
