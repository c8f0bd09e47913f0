/*
 * Checks the crash reporter from capture to delivery. CrashReportFactory turns a throwable and a
 * fixed MetadataSource into a report, CrashReportCodec encodes it to JSON, and EnvelopeBuilder
 * wraps JSON for sending. SendPendingCrashReportsUseCaseImpl then takes saved CrashEventData out
 * of a CrashReportRepository and posts it to a LocalServer through CrashNetworkDataSource. The
 * delivery tests control the use case through a settable clock and an online flag, with the
 * current app version fixed at "2.1". The last test covers how resolveConfig chooses a config and
 * DSN, and which flags ConfigService reports.
 */
package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.LocalServer
import com.moloco.sdk.internal.configs.ConfigEntry
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.network.CrashNetworkDataSource
import com.moloco.sdk.internal.error.crash.delivery.SendOutcome
import com.moloco.sdk.internal.error.crash.delivery.SendPendingCrashReportsUseCaseImpl
import com.moloco.sdk.internal.error.crash.model.CrashEventData
import com.moloco.sdk.internal.error.crash.model.CrashReportCodec
import com.moloco.sdk.internal.error.crash.model.EnvelopeBuilder
import com.moloco.sdk.internal.error.crash.model.MetadataSource
import com.moloco.sdk.internal.services.config.ConfigService
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Moloco crash reporter: building, encoding and enveloping a report, delivery, DSN config. */
class MolocoCrashReportTest {

    /**
     * Fixed values for every field; idfv is blank and regionFormat is null so the report shows how
     * extra treats each case.
     */
    private class Metadata : MetadataSource {
        override fun getBundleId() = "com.example.game"
        override fun getAppName() = "Game"
        override fun getAppVersion() = "2.1"
        override fun getAppBuild() = "21"
        override fun getBuildNumber() = "210"
        override fun getDeviceModel() = "Pixel 8"
        override fun getDeviceFamily() = "Pixel"
        override fun getDeviceArch() = "arm64-v8a"
        override fun getDeviceLocale() = "en_US"
        override fun getScreenHeight() = 2400
        override fun getScreenWidth() = 1080
        override fun isSimulator() = false
        override fun getOsVersion() = "15"
        override fun getOsBuild() = "AP3A"
        override fun getApiLevel() = 35
        override fun getRuntimeVersion() = "2.1.0"
        override fun getIdfa() = "ad-id"
        override fun getIdfv() = " "
        override fun getRegionFormat(): String? = null
        override fun isLowPowerModeEnabled() = true
        override fun getPid() = 4242
        override fun getDebugUuid() = "uuid-1"
        override fun getEnvironment() = "production"
        override fun getSdkVersion() = "3.9.0"
    }

    /**
     * The timestamp is in milliseconds, with a 123 ms part the report has to drop.
     */
    private fun report() = CrashReportFactory().createReport(
        RuntimeException("outer", IllegalStateException("root")),
        Thread.currentThread(),
        Metadata(),
        1_700_000_000_123L,
    )

    @Test
    fun createReportOrdersTheCauseChainAndFillsTheContexts() {
        val json = Json.parseToJsonElement(CrashReportCodec.encode(report())).jsonObject
        val text = json.toString()
        val exceptions = json["exception"]!!.jsonObject["values"].toString()

        // The cause chain is listed root first, and both exceptions are java.lang classes, so
        // exactly two entries carry that module.
        assertTrue(exceptions, exceptions.indexOf("\"root\"") < exceptions.indexOf("\"outer\""))
        assertTrue(exceptions, Regex("\"module\":\"java.lang\"").findAll(exceptions).count() == 2)
        assertTrue(exceptions, exceptions.indexOf("UncaughtExceptionHandler") > exceptions.indexOf("\"outer\""))
        // Frames run oldest call first; this test's own frame is the SDK's, so it is in_app.
        assertTrue(text, text.contains("\"function\":\"report\",\"module\":\"${javaClass.name}\""))
        assertTrue(text, text.contains("\"module\":\"org.junit.runners.ParentRunner\""))
        assertTrue(text, text.contains("\"in_app\":true") && text.contains("\"in_app\":false"))
        // Milliseconds become whole seconds: 1_700_000_000_123 gives 1_700_000_000, with the 123
        // ms dropped.
        assertEquals(1_700_000_000L, json["timestamp"]!!.jsonPrimitive.content.toLong())
        assertEquals("{\"name\":\"moloco.sentry.android\",\"version\":\"3.9.0\"}", json["sdk"].toString())
        assertTrue(text, text.contains("\"crashed\":true,\"name\":\"${Thread.currentThread().name}\""))
        assertTrue(text, text.contains("\"app_identifier\":\"com.example.game\""))
        assertTrue(text, text.contains("\"screen_height_pixels\":2400"))
        assertTrue(text, text.contains("\"api_level\":35"))
        assertEquals("Android 15", json["tags"]!!.jsonObject["OS"]!!.jsonPrimitive.content)
        val extra = json["extra"]!!.jsonObject
        // The blank idfv is left out; a null regionFormat is still written.
        assertEquals(setOf("idfa", "regionFormat", "lowPowerModeEnabled", "pid", "processingTime"), extra.keys)
        assertEquals("null", extra["regionFormat"].toString())
        assertEquals("{\"images\":[{\"type\":\"proguard\",\"uuid\":\"uuid-1\"}]}", json["debug_meta"].toString())
        // The trace context carries a 16-character span id.
        assertEquals(16, json["contexts"]!!.jsonObject["trace"]!!.jsonObject["span_id"]!!.jsonPrimitive.content.length)
    }

    @Test
    fun causeChainAndFramesAreCappedAndCyclesEnd() {
        val factory = CrashReportFactory()
        val a = Exception("a")
        val b = Exception("b", a)
        // a and b now cause each other; collecting from b stops on the first repeat, giving [b, a]
        // and not an endless list.
        a.initCause(b)
        assertEquals(listOf(b, a), factory.collectCauses(b))

        var deep: Throwable = Exception("0")
        // The chain holds 31 exceptions, "0" plus 30 wrappers, and collectCauses keeps only 20 of
        // them.
        repeat(30) { deep = Exception("${it + 1}", deep) }
        assertEquals(20, factory.collectCauses(deep).size)

        // 300 frames, where element 0, the innermost call, has line -1.
        val trace = Array(300) { StackTraceElement("C", "m$it", "C.java", if (it == 0) -1 else it) }
        val frames = factory.collectFrames(trace)
        // The innermost 250 elements are kept, m0 to m249, and reversed so m249 comes first and m0
        // last; m250 to m299 are dropped, and the -1 line of m0 becomes a null lineno.
        assertEquals(250, frames.size)
        assertEquals(listOf("m249", "m0"), listOf(frames.first().function, frames.last().function))
        assertNull(frames.last().lineno)
    }

    @Test
    fun codecRoundTripsAndIgnoresUnknownKeys() {
        val encoded = CrashReportCodec.encode(report())
        assertEquals(encoded, CrashReportCodec.encode(CrashReportCodec.decode(encoded)))
        // substring(1) drops the opening brace, so the unknown key leads the object; decoding must
        // skip it and re-encode to the same text.
        val withUnknown = "{\"unknown\":1," + encoded.substring(1)
        assertEquals(encoded, CrashReportCodec.encode(CrashReportCodec.decode(withUnknown)))
    }

    @Test
    fun envelopeCountsThePayloadInUtf8Bytes() {
        // Epoch milliseconds are formatted as an ISO-8601 UTC timestamp that keeps the 123 ms
        // part.
        val sentAt = EnvelopeBuilder.formatTimestamp(1_700_000_000_123L)
        assertEquals("2023-11-14T22:13:20.123Z", sentAt)
        // The payload has 9 characters, but é takes 2 bytes in UTF-8, so the item header gives
        // length 10.
        val envelope = EnvelopeBuilder.buildEnvelope(eventId = "e1", sentAt = sentAt, reportJson = "{\"m\":\"é\"}")
        assertEquals(
            "{\"event_id\":\"e1\",\"sent_at\":\"2023-11-14T22:13:20.123Z\"}\n" +
                "{\"type\":\"event\",\"length\":10}\n{\"m\":\"é\"}",
            String(envelope, Charsets.UTF_8),
        )
        // Event ids are 32 lowercase hex characters.
        assertTrue(Regex("[0-9a-f]{32}").matches(EnvelopeBuilder.randomId()))
    }

    // --- delivery ---

    private var now = 100_000_000L
    private var online = true
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty
     * repository.
     */
    private val repository = CrashReportRepository()

    /**
     * The eventId comes from the time, createdAtMs defaults to the time, and notBeforeMs 0 leaves
     * the report free to send at once.
     */
    private fun event(time: Long, url: String, retryCount: Int = 0, createdAtMs: Long = time, notBeforeMs: Long = 0L) =
        CrashEventData(
            eventTimeMs = time,
            eventId = "id$time",
            reportJson = "{\"event_id\":\"id$time\",\"tags\":{\"App\":\"Game\"},\"extra\":{}}",
            crashAppVersion = "2.0",
            reportingUrl = url,
            sessionStartMs = 0L,
            retryCount = retryCount,
            freeMemory = 1L,
            totalMemory = 2L,
            notBeforeMs = notBeforeMs,
            createdAtMs = createdAtMs,
        )

    /**
     * The current version "2.1" differs from each event's "2.0", which makes the use case patch
     * the report before sending.
     */
    private fun useCase(client: HttpClient) = SendPendingCrashReportsUseCaseImpl(
        repository = repository,
        networkDataSource = CrashNetworkDataSource(client),
        currentAppVersionProvider = { "2.1" },
        nowMillis = { now },
        isNetworkAvailable = { online },
    )

    @Test
    fun sendAllPendingDeliversEnvelopesAndPatchesAnOlderAppVersion() = runBlocking {
        LocalServer(200).use { server ->
            HttpClient(CIO).use { client ->
                repository.save(event(99_000_001L, server.url("/api/1/envelope/")))
                // An empty reporting URL gives a Failed outcome with reason bad_url and no
                // request, and the reports after it are still sent.
                repository.save(event(99_000_002L, ""))
                repository.save(event(99_000_003L, server.url("/api/1/envelope/")))

                val outcomes = useCase(client).sendAllPending("test")

                assertEquals(SendOutcome.Delivered, outcomes[0])
                assertEquals("bad_url", (outcomes[1] as SendOutcome.Failed).reason)
                assertEquals(SendOutcome.Delivered, outcomes[2])
                assertEquals(2, server.received.size)
                // The body has three lines: envelope header, item header, then the report JSON.
                val lines = String(server.received[0].body, Charsets.UTF_8).split("\n")
                assertEquals("application/x-sentry-envelope", server.received[0].contentType)
                // sent_at comes from nowMillis (100,000,000 ms), not from the event time.
                assertEquals("{\"event_id\":\"id99000001\",\"sent_at\":\"1970-01-02T03:46:40.000Z\"}", lines[0])
                // The mismatch is marked in tags, and the crash's own app version is stored in
                // extra.
                assertEquals(
                    "{\"event_id\":\"id99000001\",\"tags\":{\"App\":\"Game\",\"appVersionMismatch\":\"true\"}," +
                        "\"extra\":{\"crashFromOlderAppVersion\":\"2.0\"}}",
                    lines[2],
                )
                // Delivered and failed reports are both removed, so nothing is left pending.
                assertTrue(repository.pendingEvents(now).isEmpty())
            }
        }
    }

    @Test
    fun deliveryHoldsBackRetriesAndDrops() = runBlocking {
        // The first request gets 429 and each later one 400, every response carrying Retry-After
        // of 7 seconds.
        LocalServer(429, 400, headers = mapOf("Retry-After" to "7")).use { server ->
            HttpClient(CIO).use { client ->
                val url = server.url("/e")
                val useCase = useCase(client)
                repository.save(event(99_000_001L, url))
                repository.save(event(99_000_002L, url))

                // A rate limit with a time stops the batch and keeps the report for later.
                val first = useCase.sendAllPending("test")
                assertEquals(1, first.size)
                // 7 seconds become now + 7,000 = 100,007,000 ms; the second saved report is not
                // attempted in this batch.
                assertEquals(now + 7_000L, (first[0] as SendOutcome.RateLimited).notBeforeMs)
                // Sending again before that time gives the same outcome without a new request, as
                // the count still at 1 shows.
                assertEquals(now + 7_000L, (useCase.sendReport(99_000_001L, "test") as SendOutcome.RateLimited).notBeforeMs)
                assertEquals(1, server.received.size)

                // Offline: held back with no time and no request.
                online = false
                // Offline, the report is held back with no notBeforeMs, and no request is made.
                assertNull((useCase.sendReport(99_000_002L, "test") as SendOutcome.RateLimited).notBeforeMs)
                assertEquals(1, server.received.size)

                // A dropped answer removes the report but does not stop the batch.
                online = true
                // This request gets the 400 answer, and afterwards the report is gone from the
                // repository.
                assertNull((useCase.sendReport(99_000_002L, "test") as SendOutcome.RateLimited).notBeforeMs)
                assertNull(repository.nextPending(99_000_002L))

                // A retry count of 3 is refused as max_attempts, and a report created 86,400,001
                // ms ago, 1 ms past a day, as expired.
                repository.save(event(99_000_003L, url, retryCount = 3))
                repository.save(event(99_000_004L, url, createdAtMs = now - 86_400_001L))
                assertEquals("max_attempts", (useCase.sendReport(99_000_003L, "test") as SendOutcome.Failed).reason)
                assertEquals("expired", (useCase.sendReport(99_000_004L, "test") as SendOutcome.Failed).reason)
                // The expired report was removed, so asking for it again reports missing.
                assertEquals("missing", (useCase.sendReport(99_000_004L, "test") as SendOutcome.Failed).reason)
                // None of the last three calls reached the server.
                assertEquals(2, server.received.size)
            }
        }
    }

    @Test
    fun resolveConfigAndConfigServiceFlags() {
        val sdk = ConfigEntry(enabled = true, DSN = "https://key@crash.example/1", flag1 = true)
        // When the first argument is true, the enabled SDK entry is returned whole and the payload
        // DSN is ignored.
        assertEquals(sdk, resolveConfig(true, sdk, payloadDsn = "ignored"))
        // A disabled SDK entry gives null.
        assertNull(resolveConfig(true, ConfigEntry(enabled = false, DSN = "dsn")))
        // When the first argument is false, a blank payload DSN falls back to fallbackDsn.
        assertEquals("fallback", resolveConfig(false, sdk, payloadDsn = " ", fallbackDsn = "fallback")?.DSN)
        // With an empty payload DSN and no fallback, no config is returned.
        assertNull(resolveConfig(false, sdk, payloadDsn = "", fallbackDsn = null))

        // Configs are keyed by class, and isFlagOneEnabled follows the entry's flag1.
        val service = ConfigService(mapOf(ConfigEntry::class.java to sdk))
        assertTrue(service.isFlagOneEnabled())
        assertEquals(false, service.isFlagTwoEnabled())
        // An empty service reports both flags off, and its getConfig gives a disabled entry.
        assertEquals(false, ConfigService().isFlagOneEnabled())
        assertEquals(false, ConfigService().getConfig().enabled)
    }
}
