package com.meltarix.portal.iap

import javax.inject.Inject

/**
 * The app's view of its in-app purchase entry points: which exist and how they are tracked.
 */
class IapWrapper @Inject constructor() {

    fun getTrackingLabelsForEntryPoint(isGmxAccount: Boolean, entryPoint: String): String =
        "entrypoint=${EntryPoint.getEntryPointForAccount(isGmxAccount, entryPoint)}"

    /**
     * Takes an entry point as [EntryPoint.getEntryPointForAccount] returns it.
     */
    fun isEntryPointAvailable(entryPoint: String): Boolean = EntryPoint.ALL.any {
        entryPoint == EntryPoint.getEntryPointForAccount(false, it) ||
            entryPoint == EntryPoint.getEntryPointForAccount(true, it)
    }
}
