/*
 * Reports crash files left by earlier runs, and installs a process-wide uncaught exception handler
 * when crash tracking is enabled. reportAndInit always launches CrashReportJob on a background
 * scope, then installs the handler at most once, guarded by an atomic flag. reportPendingCrashes
 * reads each stored file, parses its key=value lines with parseCrash and sends them through
 * trackCrash as a CrashReport event. A file is deleted only after it has been tracked.
 */
package io.bidmachine

import android.content.Context
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import io.bidmachine.protobuf.SdkCrashSignalConfig
import io.bidmachine.util.DispatcherProvider
import io.bidmachine.util.NumberParser
import io.bidmachine.utils.AdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Charsets

/**
 * Coordinates crash tracking orchestration.
 */
internal object CrashTracker {
    private val dispatchers = DispatcherProvider.DEFAULT
    private val scope = CoroutineScope(SupervisorJob().plus(dispatchers.dispatcher()))
    /**
     * compareAndSet flips this once, so repeated reportAndInit calls never install a second
     * handler on top of the first.
     */
    private val crashTrackerStarted = AtomicBoolean(false)

    @JvmStatic
    fun reportAndInit(
        context: Context,
        crashSignalConfig: SdkCrashSignalConfig
    ) {
        val applicationContext = context.applicationContext
        // Launched before the crash tracking check and regardless of its result.
        scope.launch(block = CrashReportJob(crashSignalConfig, applicationContext, null, 0))
        if (crashSignalConfig.crashTrackingEnabled && crashTrackerStarted.compareAndSet(false, true)) {
            runCatching {
                // The new handler is given the previous default handler. runCatching swallows any
                // failure, such as a SecurityException, and leaves the old handler in place.
                val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
                val bidMachineHandler = BidMachineExceptionHandler(applicationContext, originalHandler)
                Thread.setDefaultUncaughtExceptionHandler(bidMachineHandler)
            }
        }
    }

    /**
     * Missing or unparsable times become 0. extendedMessage defaults to "Unknown", so a nested
     * AdError is attached unless the stored value is empty, as with a line "extendedMessage=".
     */
    private fun trackCrash(parameters: Map<String, String>) {
        BidMachineTrackingObject().trackEvent(
            TrackEventType.CrashReport,
            parameters["startMs"]?.let { NumberParser.toLongOrNull(it) } ?: 0L,
            parameters["finishMs"]?.let { NumberParser.toLongOrNull(it) } ?: 0L,
            null,
            null,
            AdError(
                104,
                parameters["message"] ?: "Exception",
                true,
                (parameters["extendedMessage"] ?: "Unknown").let { extendedMessage ->
                    if (!TextUtils.isEmpty(extendedMessage)) AdError(-1, extendedMessage) else null
                }
            )
        )
    }

    @VisibleForTesting
    fun reportPendingCrashes(applicationContext: Context) {
        crashFiles(applicationContext).forEach { file ->
            if (file.isFile) {
                // A file that cannot be read is skipped and stays on disk.
                val text = try {
                    file.readText(Charsets.UTF_8)
                } catch (throwable: Throwable) {
                    null
                } ?: return@forEach
                val crashEntries = parseCrash(text) ?: return@forEach
                trackCrash(crashEntries)
                file.delete()
            }
        }
    }
}
