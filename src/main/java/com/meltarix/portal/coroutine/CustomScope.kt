package com.meltarix.portal.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A scope for work that outlives screens; a failing child does not cancel the others.
 */
class CustomScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob()
}
