package com.moloco.sdk.internal.bidresponsecapture

import com.moloco.sdk.internal.scheduling.dispatchersProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal object BidResponseScopeProvider {
    /** Uploads run on the IO dispatcher; one failed upload does not cancel the others. */
    fun scope(): CoroutineScope = CoroutineScope(dispatchersProvider().io + SupervisorJob())
}
