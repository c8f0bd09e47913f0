/*
 * Delivers stored crash reports one at a time. For a given event time it loads the pending event,
 * rejects it if ineligible, and defers it while its not-before time is ahead or the device is
 * offline. Otherwise it wraps the report, patched for an app-version mismatch, in an envelope and
 * sends it. Each send result becomes a repository update (consume an attempt, schedule a retry or
 * mark dropped) and a SendOutcome that is passed to the outcome listener. sendAllPending walks the
 * pending events in order and stops at the first rate limit that carries a not-before time.
 */
package com.moloco.sdk.internal.error.crash.delivery

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashTunables
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.network.CrashNetworkDataSource
import com.moloco.sdk.internal.error.crash.data.network.SendResult
import com.moloco.sdk.internal.error.crash.model.CrashEventData
import com.moloco.sdk.internal.error.crash.model.EnvelopeBuilder
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Clock, network check and tunables are injected as functions and read on each call, so their
 * current values apply to every delivery.
 */
internal class SendPendingCrashReportsUseCaseImpl(
    private val repository: CrashReportRepository,
    private val networkDataSource: CrashNetworkDataSource,
    private val currentAppVersionProvider: () -> String,
    private val nowMillis: () -> Long = System::currentTimeMillis,
    private val isNetworkAvailable: () -> Boolean = { true },
    private val tunables: () -> CrashTunables = { CrashTunables.defaults() },
    private val outcomeListener: (SendOutcome, tag: String) -> Unit = { _, _ -> },
) : SendPendingCrashReportsUseCase {

    override suspend fun sendReport(eventTimeMs: Long, tag: String): SendOutcome {
        val outcome = deliver(eventTimeMs)
        // The listener sees every outcome, including early returns such as "missing" and offline
        // deferrals.
        outcomeListener(outcome, tag)

        return outcome
    }

    private suspend fun deliver(eventTimeMs: Long): SendOutcome {
        val now = nowMillis()
        // A missing event fails without touching the repository.
        val event = repository.nextPending(eventTimeMs)
            ?: return SendOutcome.Failed("missing")

        // Eligibility is checked before the not-before deferral, so an expired or exhausted event
        // fails and consumes an attempt even while its not-before time lies ahead.
        checkEligibility(event, now)?.let { reason ->
            repository.consumeAttempt(event.eventTimeMs)
            return SendOutcome.Failed(reason)
        }

        // While the not-before time is still in the future, the event is deferred with that time
        // and no attempt is consumed.
        if (event.notBeforeMs > now) {
            return SendOutcome.RateLimited(event.notBeforeMs)
        }

        // A failing availability check counts as online
        if (runCatching(isNetworkAvailable).getOrDefault(true).not()) {
            MolocoLogger.info(TAG, "Offline — deferring crash report delivery (no attempt consumed)")

            // A null notBeforeMs lets sendAllPending continue to the next event instead of
            // stopping.
            return SendOutcome.RateLimited(notBeforeMs = null)
        }

        val json = EnvelopeBuilder.buildEnvelope(
            eventId = event.eventId,
            sentAt = EnvelopeBuilder.formatTimestamp(now),
            reportJson = patchAppVersionMismatch(event),
        )

        return when (val result = networkDataSource.send(reportingUrl = event.reportingUrl, jsonData = json)) {
            is SendResult.Success -> {
                repository.consumeAttempt(event.eventTimeMs)
                SendOutcome.Delivered
            }
            is SendResult.RetryAfter -> {
                // With no retryAfterMs and now at 1_000, notBeforeMs becomes 61_000; no attempt is
                // consumed on this path.
                val notBeforeMs = now + (result.retryAfterMs ?: DEFAULT_RETRY_DELAY_MS)
                repository.scheduleRetry(event.eventTimeMs, notBeforeMs)
                SendOutcome.RateLimited(notBeforeMs = notBeforeMs)
            }
            is SendResult.Failure -> {
                repository.consumeAttempt(event.eventTimeMs)
                SendOutcome.Failed(reason = "api_error")
            }
            is SendResult.Dropped -> {
                // Dropped reports yield RateLimited with a null time, so a batch run keeps going.
                repository.markDropped(event.eventTimeMs)
                SendOutcome.RateLimited(notBeforeMs = null)
            }
        }
    }

    override suspend fun sendAllPending(tag: String): List<SendOutcome> {
        // The events are listed once up front; each one is then reloaded by its event time inside
        // sendReport.
        val pending = repository.pendingEvents(nowMillis())
        val outcomes = mutableListOf<SendOutcome>()

        pending.forEachIndexed { index, event ->
            val outcome = sendReport(event.eventTimeMs, tag)
            outcomes.add(outcome)

            // Only a deferral with a concrete time stops the batch, because later events would
            // presumably hit the same limit.
            if (outcome is SendOutcome.RateLimited && outcome.notBeforeMs != null) {
                MolocoLogger.info(tag = TAG, msg = "sendAllPending stopped early — rate limited (notBeforeMs=${outcome.notBeforeMs})")

                return outcomes
            }

            // The pause falls only between sends, never after the last one.
            if (index < pending.lastIndex) {
                delay(INTER_SEND_DELAY_MS)
            }
        }

        return outcomes
    }

    private fun checkEligibility(event: CrashEventData, nowMs: Long): String? {
        val tunables = tunables()

        return when {
            event.reportingUrl.isBlank() -> "bad_url"
            // retryCount reaching the limit fails: with maxAttempts 3, a retryCount of 3 is
            // rejected.
            event.retryCount >= tunables.maxAttempts() -> "max_attempts"
            // The creation time is compared. With maxAgeMs 86_400_000 and now 100_000_000,
            // anything before 13_600_000 is expired.
            event.createdAtMs < nowMs - tunables.maxAgeMs() -> "expired"
            else -> null
        }
    }

    /**
     * Build patch for the reportJson
     * e.g. tags.appVersionMismatch = "true" and
     * extra.crashFromOlderAppVersion = crashAppVersion
     * This patch happens in delivering time, not at crash capturing time
     */
    private fun patchAppVersionMismatch(event: CrashEventData): String {
        val currentVersion = currentAppVersionProvider()

        // An empty current version is treated as unknown, and the report is sent unchanged.
        if (currentVersion.isEmpty() || currentVersion == event.crashAppVersion) {
            return event.reportJson
        }

        return try {
            // A report whose root, tags or extra value is not a JSON object throws here, and the
            // catch below sends the original text instead.
            val root = Json.parseToJsonElement(event.reportJson).jsonObject.toMutableMap()

            val tags = root[TAGS_KEY]?.jsonObject.orEmptyJsonObject().toMutableMap()
            // Existing tags and extra entries are kept; only these two keys are added or
            // overwritten.
            tags["appVersionMismatch"] = JsonPrimitive("true")
            root[TAGS_KEY] = JsonObject(tags)

            val extra = root[EXTRA_KEY]?.jsonObject.orEmptyJsonObject().toMutableMap()
            extra["crashFromOlderAppVersion"] = JsonPrimitive(event.crashAppVersion)
            root[EXTRA_KEY] = JsonObject(extra)

            JsonObject(root).toString()
        } catch (e: Exception) {
            MolocoLogger.error(TAG, "appVersionMismatch patch failed, sending unpatched report", e)

            event.reportJson
        }
    }

    private fun JsonObject?.orEmptyJsonObject(): JsonObject = this ?: JsonObject(emptyMap())

    companion object {
        private const val TAG: String = "SendPendingCrashReports"
        private const val DEFAULT_RETRY_DELAY_MS = 60_000L
        private const val INTER_SEND_DELAY_MS = 100L
        private const val TAGS_KEY = "tags"
        private const val EXTRA_KEY = "extra"
    }
}
