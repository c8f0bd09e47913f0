/*
 * Turns an uncaught throwable and its thread into a CrashReport. createReport walks the cause
 * chain via collectCauses, converts stack traces through toStackTraceModel and collectFrames, and
 * fills the contexts, tags and extra fields from the MetadataSource. The tunables lambda is
 * invoked again in each collectCauses and collectFrames call, so the depth and frame caps are read
 * per call.
 */
package com.moloco.sdk.internal.error.crash

import androidx.compose.runtime.internal.StabilityInferred
import com.moloco.sdk.internal.error.crash.model.AppContext
import com.moloco.sdk.internal.error.crash.model.Contexts
import com.moloco.sdk.internal.error.crash.model.CrashReport
import com.moloco.sdk.internal.error.crash.model.DebugImage
import com.moloco.sdk.internal.error.crash.model.DebugMeta
import com.moloco.sdk.internal.error.crash.model.DeviceContext
import com.moloco.sdk.internal.error.crash.model.EnvelopeBuilder
import com.moloco.sdk.internal.error.crash.model.ExceptionValues
import com.moloco.sdk.internal.error.crash.model.MetadataSource
import com.moloco.sdk.internal.error.crash.model.OsContext
import com.moloco.sdk.internal.error.crash.model.RuntimeContext
import com.moloco.sdk.internal.error.crash.model.SdkVersionInfo
import com.moloco.sdk.internal.error.crash.model.SentryException
import com.moloco.sdk.internal.error.crash.model.SentryMechanism
import com.moloco.sdk.internal.error.crash.model.SentryStackFrame
import com.moloco.sdk.internal.error.crash.model.StackTraceModel
import com.moloco.sdk.internal.error.crash.model.ThreadInfo
import com.moloco.sdk.internal.error.crash.model.Threads
import com.moloco.sdk.internal.error.crash.model.TraceContext
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

/**
 * Builds a [CrashReport] from a throwable + thread using a [MetadataSource].
 */
@StabilityInferred(parameters = 0)
internal class CrashReportFactory(private val tunables: () -> CrashTunables = { CrashTunables.defaults() }) : CrashReportCreator {

    @Suppress("LongMethod")
    override fun createReport(
        throwable: Throwable,
        thread: Thread,
        metadata: MetadataSource,
        timestampMs: Long,
    ): CrashReport {
        // Monotonic start time; only building the exception list below is timed, and the result is
        // reported as processingTime in extra.
        val processingStart = System.nanoTime()

        // Exception chain — root cause first, outermost throwable last.
        val causes = collectCauses(throwable)
        // Reversal puts the root cause first: for A caused by B caused by C, causes is [A, B, C],
        // the list becomes [C, B, A], and the outermost A sits at index 2, which is
        // causes.lastIndex.
        val rawExceptions = causes.asReversed().mapIndexed { index, cause ->
            val simpleName = cause.javaClass.simpleName.ifEmpty { cause.javaClass.name}
            // For java.lang.IllegalStateException, module is java.lang; a class without a package
            // gives an empty prefix and so a null module.
            SentryException(
                type = simpleName,
                module = cause.javaClass.name.substringBeforeLast('.', "").ifEmpty { null },
                value = cause.message,
                threadId = thread.id,
                mechanism = if (index == causes.lastIndex) {
                    // Only the outermost throwable is marked unhandled; inner causes get no
                    // mechanism.
                    SentryMechanism(type = "UncaughtExceptionHandler", handled = false)
                } else {
                    null
                },
                stacktrace = cause.stackTrace.toStackTraceModel(),
            )
        }
        // Nanoseconds to fractional milliseconds: 1,234,567 ns gives 1.234567, later printed as
        // 1.23 milliseconds.
        val truncationDurationMs = (System.nanoTime() - processingStart) / 1_000_000.0

        // The crashed thread's frames come from the outermost throwable's stack trace, not from
        // the thread itself.
        val threadInfo = ThreadInfo(
            id = thread.id,
            crashed = true,
            name = thread.name,
            stacktrace = throwable.stackTrace.toStackTraceModel(),
        )

        val bundleId = metadata.getBundleId()
        val appContext = AppContext(
            bundleId = bundleId,
            name = metadata.getAppName(),
            version = metadata.getAppVersion(),
            build = metadata.getAppBuild(),
            buildNumber = metadata.getBuildNumber(),
        )

        val deviceContext = DeviceContext(
            model = metadata.getDeviceModel(),
            family = metadata.getDeviceFamily(),
            arch = metadata.getDeviceArch(),
            locale = metadata.getDeviceLocale(),
            screenHeightPixels = metadata.getScreenHeight(),
            screenWidthPixels = metadata.getScreenWidth(),
            simulator = metadata.isSimulator(),
        )

        val osContext = OsContext(
            version = metadata.getOsVersion(),
            build = metadata.getOsBuild(),
            apiLevel = metadata.getApiLevel(),
        )

        val runtimeContext = RuntimeContext(version = metadata.getRuntimeVersion())

        // Trace and span ids come from separate random ids; the span id keeps only its first
        // SPAN_ID_LENGTH characters.
        val traceContext = TraceContext(
            traceId = EnvelopeBuilder.randomId(),
            spanId = EnvelopeBuilder.randomId().take(SPAN_ID_LENGTH),
        )

        val contexts = Contexts(
            app = appContext,
            device = deviceContext,
            os = osContext,
            runtime = runtimeContext,
            trace = traceContext,
        )

        val tags = mapOf(
            "platform" to "android",
            "OS" to "Android ${metadata.getOsVersion()}",
            "App" to metadata.getAppName(),
            "AppVersion" to metadata.getAppVersion(),
            "BundleID" to metadata.getBundleId(),
            "appVersionMismatch" to "false",
        )

        val extra = buildMap<String, String?> {
            // idfa is added whenever non-null, even if blank, while idfv must also be non-blank.
            metadata.getIdfa()?.let { put("idfa", it) }
            metadata.getIdfv()?.takeIf { it.isNotBlank() }?.let { put("idfv", it) }
            put("regionFormat", metadata.getRegionFormat())
            put("lowPowerModeEnabled", metadata.isLowPowerModeEnabled()?.toString())
            put("pid", metadata.getPid().toString())
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            put("processingTime", "%.2f milliseconds".format(Locale.US, truncationDurationMs))
        }

        // Debug metadata is present only for a non-blank debug UUID; otherwise the report carries
        // null.
        val debugMeta = metadata.getDebugUuid()?.takeIf { it.isNotBlank() }?.let {
            DebugMeta(images = listOf(DebugImage(uuid = it)))
        }

        // Integer division truncates to whole seconds, so 12,345 ms becomes 12. The event id is
        // another independent random id.
        return CrashReport(
            eventId = EnvelopeBuilder.randomId(),
            timestamp = timestampMs / 1000,
            environment = metadata.getEnvironment(),
            release = metadata.getSdkVersion(),
            sdk = SdkVersionInfo(version = metadata.getSdkVersion()),
            exception = ExceptionValues(rawExceptions),
            threads = Threads(values = listOf(threadInfo)),
            debugMeta = debugMeta,
            contexts = contexts,
            tags = tags,
            extra = extra,
        )
    }

    /** Walks `cause` until null, a repeated throwable, or the tunables' max cause depth. */
    fun collectCauses(throwable: Throwable?): List<Throwable> {
        val result = ArrayList<Throwable>()
        val maxCauseDepth = tunables().getMaxCauseDepth()
        var current: Throwable? = throwable
        // Identity-based tracking so cyclic cause chains terminate.
        val seen: MutableSet<Throwable> =
            Collections.newSetFromMap(IdentityHashMap())
        // Stops on a null cause, at the depth cap, or when add returns false for a throwable
        // already seen by identity: a cycle A to B to A yields [A, B], and a null input yields an
        // empty list.
        while (current != null && result.size < maxCauseDepth && seen.add(current)) {
            result.add(current)
            current = current.cause
        }
        return result
    }

    /** Returns null when there are no frames. */
    fun Array<StackTraceElement>.toStackTraceModel(): StackTraceModel? {
        val frames = collectFrames(this)
        // An empty trace, or a frame cap of zero, gives no frames and therefore null.
        return frames.takeIf { it.isNotEmpty() }?.let { StackTraceModel(frames = it) }
    }

    /** Frames in reverse order of the stack trace, capped by the tunables; line=-1 becomes a null lineno. */
    fun collectFrames(stackTrace: Array<StackTraceElement>): List<SentryStackFrame> {
        // Walking from limit - 1 down to 0 keeps the innermost frames and emits them outermost
        // first, with the throwing frame last; with 300 elements and a cap of 250, indices 250 to
        // 299 are dropped.
        val limit = minOf(stackTrace.size, tunables().getMaxStackFrames())
        val out = ArrayList<SentryStackFrame>(limit)
        for (i in limit - 1 downTo 0) {
            val element = stackTrace[i]
            // Negative line numbers, which StackTraceElement uses for unknown or native lines,
            // become null.
            val lineno = element.lineNumber.takeIf { it >= 0 }
            // isNative is either true or null, never false; the in-app flag is decided by
            // BackgroundSource.isInAppClass.
            out.add(
                SentryStackFrame(
                    function = element.methodName,
                    module = element.className,
                    filename = element.fileName,
                    lineno = lineno,
                    isNative = element.isNativeMethod.takeIf { it },
                    inApp = BackgroundSource.isInAppClass(element.className),
                ),
            )
        }
        return out
    }

    companion object {
        const val MAX_CAUSE_DEPTH = 20
        const val MAX_STACK_FRAMES = 250
        const val SPAN_ID_LENGTH = 16
    }
}
