/*
 * Runs as a coroutine body whose whole work is CrashTracker.reportPendingCrashes with the
 * application context; of the constructor arguments, only the context is stored.
 */
package io.bidmachine

import android.content.Context
import io.bidmachine.protobuf.SdkCrashSignalConfig
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends the crash files left by earlier runs and deletes them.
 */
internal class CrashReportJob(
    @Suppress("UNUSED_PARAMETER") crashSignalConfig: SdkCrashSignalConfig,
    private val applicationContext: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CrashTracker.reportPendingCrashes(applicationContext)
    }
}
