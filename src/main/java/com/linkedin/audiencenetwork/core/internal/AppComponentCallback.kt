/*
 * Each of the three ComponentCallbacks2 entry points goes through notifyCallback. It logs the
 * event name, with the trim level for onTrimMemory, then hands the work to a coroutine, so the
 * system's callback thread does not wait for it.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [callback] on [defaultCoroutineContext] whenever the app's configuration changes or memory
 * runs low.
 */
internal class AppComponentCallback(
    private val callback: () -> Unit,
    private val logger: Logger,
    private val defaultCoroutineContext: CoroutineContext,
) : ComponentCallbacks2 {
    private fun notifyCallback(event: String) {
        logger.debug(TAG, { "$event called" })
        // A new scope is made per event and not kept, so nothing here can cancel these jobs.
        CoroutineScope(defaultCoroutineContext).launch { callback() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) = notifyCallback("onConfigurationChanged()")

    override fun onLowMemory() = notifyCallback("onLowMemory()")

    override fun onTrimMemory(level: Int) = notifyCallback("onTrimMemory($level)")

    private companion object {
        const val TAG = "AppComponentCallback"
    }
}
