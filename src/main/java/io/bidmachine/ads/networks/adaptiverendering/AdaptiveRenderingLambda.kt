package io.bidmachine.ads.networks.adaptiverendering

import io.bidmachine.utils.lazy.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Suppliers used by the core utilities: 13 gives the log message for a missing
 * ACCESS_NETWORK_STATE permission, 14 a background coroutine scope for AppUtils' lazy value.
 */
internal class AdaptiveRenderingLambda(private val kind: Int) : b_2 {

    override fun get(): Any? = when (kind) {
        13 -> "ACCESS_NETWORK_STATE permission is not granted, network state is unavailable"
        else -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
