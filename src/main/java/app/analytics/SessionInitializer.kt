/*
 * Applies a server init response to analytics, session TTL state, privacy restriction settings and
 * crash tracking, or continues a remote config fetch once the installation ID and auth token tasks
 * finish. The same five constructor values are cast to different types depending on which
 * interface method runs, so each instance serves one role and calling the other method fails on
 * the casts. In execute the steps run in a fixed order: analytics first with its errors swallowed,
 * then q's configure, the TTL update, the privacy settings, and crash and ANR tracking last. In
 * then, failed installation tasks stop the work before any fetch, and a successful fetch is stored
 * before its continuation runs.
 */
package app.analytics

import android.content.Context
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import errors.FetchException
import errors.InstallationFailure
import installations.InstallationToken
import io.bidmachine.AnrTracker
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.CrashTracker
import io.bidmachine.Executable
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.internal.PrivacyRestrictionMode
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.z1_2
import mapping.ConfigMapper
import java.io.Serializable
import java.util.Date
import java.util.HashMap

/**
 * Holds the captured values of two callbacks: [execute] applies an init response,
 * [then] continues a config fetch once the installation tasks are done.
 */
internal class SessionInitializer(
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Serializable?,
) : Executable<Any?>,
    Continuation<Any?, Any?> {
    override fun execute(value: Any?) {
        // In the execute role the five values must have exactly these types; fifth may be null.
        val sdkContext = first as z1_2
        val sessionId = second as String
        val initResponse = third as InitResponse
        val sdkId = fourth as String
        val privacyRestrictionMode = fifth as PrivacyRestrictionMode?
        val context = value as Context
        try {
            // Analytics is configured only when the response carries the v2 config, and any
            // exception from mapping or configure is caught below, so the TTL, privacy and crash
            // steps still run.
            if (initResponse.hasSdkAnalyticConfigV2()) {
                initResponse.sdkAnalyticConfigV2.run {
                    val monitorConfigList = monitorsList.map {
                        ConfigMapper.toMonitorConfig(it)
                    }
                    val readerConfigList = readersList.map {
                        ConfigMapper.toReaderConfig(it)
                    }
                    val privateData = initResponse.extras.`private`
                    val bpkValue = bpk.value
                    val sdkConfig = AnalyticsConfig(
                        sdkId,
                        monitorConfigList,
                        readerConfigList,
                        bpkValue,
                        privateData
                    )
                    BidMachineAnalytics.configure(context, sdkConfig)
                    // Example: sdkId "A" and sessionId "B" configure twice, once per ID, with
                    // identical monitor, reader, bpk and private data; equal IDs configure once.
                    if (sessionId != sdkId) {
                        val sessionConfig = AnalyticsConfig(
                            sessionId,
                            monitorConfigList,
                            readerConfigList,
                            bpkValue,
                            privateData
                        )
                        BidMachineAnalytics.configure(context, sessionConfig)
                    }
                }
            }
        } catch (e: Throwable) {
            // Analytics configuration is best-effort; failures are ignored.
        }
        sdkContext.q.configure(context, initResponse)
        sdkContext.o.run {
            val bmifvTtlSessions = initResponse.bmifvTtlSessions
            val oldSessionTtl = b
            // Negative TTLs from the response are clamped to 0, and nothing below runs when the
            // clamped value equals the stored b.
            val newSessionTtlCount = bmifvTtlSessions.coerceAtLeast(0)
            if (newSessionTtlCount != oldSessionTtl) {
                b = newSessionTtlCount
                if (newSessionTtlCount > 0) {
                    // Worked cases with b as the old value: 0→4 sets the remaining count to 4, 5→3
                    // decreases it by 2, 3→5 increases it by 2, and any positive→0 sets it to 0.
                    if (oldSessionTtl == 0) {
                        BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(
                            context,
                            newSessionTtlCount
                        )
                    } else if (newSessionTtlCount < oldSessionTtl) {
                        BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(
                            context,
                            oldSessionTtl - newSessionTtlCount
                        )
                        // Only the decrease case can replace c: when the stored remaining count
                        // has reached 0 or below, a fresh BMIFV is generated with the new TTL.
                        if (newSessionTtlCount > 0 && BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context) <= 0) {
                            c = BidMachineSharedPreferenceKt.generateBMIFV(context, newSessionTtlCount)
                        }
                    } else {
                        BidMachineSharedPreferenceKt.increaseBMIFVTtlSessionCountRemaining(
                            context,
                            newSessionTtlCount - oldSessionTtl
                        )
                    }
                } else {
                    BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(
                        context,
                        0
                    )
                }
                // The last TTL count is persisted on every change, including a drop to 0.
                BidMachineSharedPreferenceKt.setLastBMIFVTtlSessionCount(context, newSessionTtlCount)
            }
        }
        // A null mode takes the e.w call for "restriction_mode"; a non-null mode passes its c
        // value through e.q under the same key.
        if (privacyRestrictionMode == null) {
            io.bidmachine.util.e.w(io.bidmachine.util.conversion.a.a(context), "restriction_mode")
        } else {
            io.bidmachine.util.e.q(
                io.bidmachine.util.conversion.a.a(context),
                "restriction_mode",
                privacyRestrictionMode.c
            )
        }
        // Only STRICT also makes the e.u call for "ua" with a null value; other modes skip it.
        if (privacyRestrictionMode == PrivacyRestrictionMode.STRICT) {
            io.bidmachine.util.e.u(io.bidmachine.util.conversion.a.a(context), "ua", null)
        }
        // Both trackers receive the same crash signal config and run only after the privacy
        // settings are applied.
        CrashTracker.reportAndInit(context, initResponse.crashSignalConfig)
        AnrTracker.initAndReport(context, initResponse.crashSignalConfig)
    }

    override fun then(task: Task<Any?>): Any? {
        // In the continuation role, first is the fetcher, second and third are the installation ID
        // and token tasks, fourth is the fetch time, and fifth is an optional string map passed
        // unchanged to fetch.
        val configFetcher = first as ConfigFetcher
        val tokenTask = second as Task<String>
        val authTokenTask = third as Task<InstallationToken>
        val fetchTime = fourth as Date
        val hashMap = fifth as HashMap<String, String>?
        if (!tokenTask.isSuccessful) {
            return Tasks.forException<Any>(
                InstallationFailure(
                    "Firebase Installations failed to get installation ID for fetch.",
                    tokenTask.exception
                )
            )
        }
        if (!authTokenTask.isSuccessful) {
            return Tasks.forException<Any>(
                InstallationFailure(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.exception,
                )
            )
        }
        val installationId = tokenTask.result
        val authToken = authTokenTask.result.token
        return try {
            val fetchResponse = configFetcher.fetch(
                installationId,
                authToken,
                fetchTime,
                hashMap
            )
            // A nonzero status returns the response as it is, without storing; only status 0
            // writes fetchResponse.configs.
            if (fetchResponse.status != 0) {
                return Tasks.forResult(fetchResponse)
            }
            // The put must succeed before the continuation built from fetchResponse runs on
            // configFetcher.executor; a failed put yields a failed task.
            return configFetcher.configStore.put(fetchResponse.configs).onSuccessTask(
                configFetcher.executor,
                com.smaato.sdk.ng.contentinfo.a(fetchResponse, 12)
            )
        } catch (e: FetchException) {
            // Only FetchException becomes a failed task; any other exception from fetch propagates
            // out of then.
            Tasks.forException<Any>(e)
        }
    }
}
