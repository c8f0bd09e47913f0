/*
 * Checks the bid session repository against a preferences DataStore in a temporary folder, using a
 * settable clock and a recorder that collects metric events, and then checks the bid response
 * uploader against a LocalServer. The repository launches its writes in scope, so tests join that
 * scope's children through awaitPersist before reading the store. The DataStore runs in a scope of
 * its own, and both scopes are cancelled after each test. Each session test seeds the store with
 * saved JSON, builds a repository, and then compares the active session, the stored JSON and the
 * metric names in order.
 */
package com.moloco.sdk.internal.bidsession

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.moloco.sdk.acm.CountEvent
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.LocalServer
import com.moloco.sdk.internal.bidresponsecapture.BidResponseCaptureConfig
import com.moloco.sdk.internal.bidresponsecapture.BidResponseGate
import com.moloco.sdk.internal.bidresponsecapture.BidResponseUploaderImpl
import com.moloco.sdk.internal.services.DataStoreService
import com.moloco.sdk.internal.services.TimeProvider
import com.moloco.sdk.publisher.AdFormatType
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.UUID

/** The Moloco bid session repository and the bid response uploader. */
class MolocoBidTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Keeps the DataStore's own coroutines out of scope, whose children awaitPersist joins.
     */
    private val storeScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Read by the TimeProvider on each call; tests advance it to move across the inactivity
     * timeout.
     */
    private var now = 10_000_000L
    private val metrics = mutableListOf<CountEvent>()
    /**
     * Events may arrive from IO threads, so adds go through the lock that names() also reads
     * under.
     */
    private val recorder = MetricsRecorder { synchronized(metrics) { metrics.add(it) } }

    @After
    fun tearDown() {
        scope.cancel()
        storeScope.cancel()
    }

    private fun store(name: String) =
        DataStoreService(PreferenceDataStoreFactory.create(scope = storeScope) { File(folder.root, "$name.preferences_pb") })

    private fun repository(store: DataStoreService) =
        BidSessionRepository(store, TimeProvider { now }, recorder, scope)

    /**
     * The stored form of a session, with createdAtMs fixed at 1000.
     */
    private fun saved(id: String, updatedAtMs: Long) =
        "{\"sessionId\":\"$id\",\"createdAtMs\":1000,\"updatedAtMs\":$updatedAtMs}"

    /**
     * toList takes the children present at the call, so it waits for every write launched so far.
     */
    private suspend fun awaitPersist() = scope.coroutineContext.job.children.toList().forEach { it.join() }

    private fun names() = synchronized(metrics) { metrics.map { it.name } }

    @Test
    fun activateRestoresTheSavedSessionThenTouchKeepsOrRenewsIt() = runBlocking {
        val store = store("a")
        val id = UUID.randomUUID().toString()
        store.writeString(BidSessionRepository.STORE_KEY, saved(id, now - 60_000L))
        val repository = repository(store)

        // The last update was 60,000 ms ago, under the 120,000 ms timeout, so the saved session is
        // resumed with its saved fields.
        repository.activateSession(enabled = true, inactivityTimeoutMs = 120_000L)
        assertEquals(BidSession(id, 1000L, now - 60_000L), repository.getActiveSession())
        assertEquals(listOf("bid_session_resumed"), names())

        now += 50_000L
        // Returns 0 because nothing has been counted yet; after the two increments the count is 2,
        // and the persisted updatedAtMs has moved to the advanced clock.
        assertEquals(0L, repository.touchForCount())
        repository.incrementTouchCount()
        repository.incrementTouchCount()
        assertEquals(2L, repository.currentTouchCount())
        awaitPersist()
        assertEquals(saved(id, now), store.readString(BidSessionRepository.STORE_KEY))

        // 120,001 ms after the last update is 1 ms past the timeout, so touch records an expiry,
        // then starts a new session whose createdAtMs is the current clock.
        now += 120_001L
        repository.touch()
        val renewed = repository.getActiveSession()!!
        assertNotEquals(id, renewed.sessionId)
        assertEquals(now, renewed.createdAtMs)
        assertEquals(listOf("bid_session_resumed", "bid_session_expired", "bid_session_started"), names())
        awaitPersist()
        assertEquals(
            "{\"sessionId\":\"${renewed.sessionId}\",\"createdAtMs\":$now,\"updatedAtMs\":$now}",
            store.readString(BidSessionRepository.STORE_KEY),
        )
    }

    @Test
    fun savedSessionsThatAreStaleOrNotUuidsAreNotResumed() = runBlocking {
        // touchWithFallback activates with the 30-minute default: 30 minutes since the last touch
        // still resumes, one millisecond more expires.
        val kept = UUID.randomUUID().toString()
        // 1,800,000 ms old equals the 30-minute default and is still resumed; at 1,800,001 ms the
        // session expires.
        val fresh = store("fresh").also { it.writeString(BidSessionRepository.STORE_KEY, saved(kept, now - 1_800_000L)) }
        val stale = store("stale").also { it.writeString(BidSessionRepository.STORE_KEY, saved(kept, now - 1_800_001L)) }
        // A saved id that is not a UUID is dropped without an expiry event, and a new session
        // starts.
        val bad = store("bad").also { it.writeString(BidSessionRepository.STORE_KEY, saved("1-2-3-4-5", now)) }

        val resumed = repository(fresh)
        assertEquals(0L, resumed.touchWithFallback())
        assertEquals(kept, resumed.getActiveSession()!!.sessionId)
        assertEquals(listOf("bid_session_resumed"), names())

        metrics.clear()
        val expired = repository(stale)
        expired.touchWithFallback()
        assertNotEquals(kept, expired.getActiveSession()!!.sessionId)
        assertEquals(listOf("bid_session_expired", "bid_session_started"), names())

        metrics.clear()
        val discarded = repository(bad)
        discarded.touchWithFallback()
        assertNotEquals("1-2-3-4-5", discarded.getActiveSession()!!.sessionId)
        assertEquals(listOf("bid_session_started"), names())

        // With sessions disabled, touch creates nothing and the active session is cleared.
        discarded.activateSession(enabled = false, inactivityTimeoutMs = 1L)
        discarded.touch()
        assertNull(discarded.getActiveSession())
    }

    // --- bid response upload ---

    private var captureConfig: BidResponseCaptureConfig? = null

    /**
     * The gate lambda reads captureConfig on each upload, so changing the field changes what later
     * uploaders do.
     */
    private fun uploader(client: HttpClient, publisherId: String?) =
        BidResponseUploaderImpl(client, BidResponseGate { captureConfig }, { publisherId })

    private fun uploadEvents() = synchronized(metrics) { metrics.map { it.name + " " + it.tags } }

    @Test
    fun uploadPostsTheCapturedResponseAndCountsTheResult() = runBlocking {
        // With statuses 204 and then 500, the first upload succeeds and the second, with every one
        // after it, gets a failure.
        LocalServer(204, 500).use { server ->
            HttpClient(CIO) { install(HttpTimeout) }.use { client ->
                captureConfig = BidResponseCaptureConfig(enabled = true, uploadUrl = server.url("/capture"))
                uploader(client, "pub-1").upload("{\"bid\":1}", 204, AdFormatType.REWARDED, recorder)!!.join()
                // A blank publisher id leaves the publisher_id key out of the body.
                uploader(client, " ").upload("raw", 400, AdFormatType.BANNER, recorder)!!.join()

                assertEquals("application/json", server.received[0].contentType)
                // The raw response is embedded as an escaped JSON string next to the error_code it
                // came with.
                assertEquals(
                    "{\"raw_bid_response\":\"{\\\"bid\\\":1}\",\"error_code\":204,\"publisher_id\":\"pub-1\"}",
                    String(server.received[0].body),
                )
                assertEquals("{\"raw_bid_response\":\"raw\",\"error_code\":400}", String(server.received[1].body))
                assertEquals(
                    listOf(
                        "bid_response_upload_attempt {ad_type=rewarded}",
                        "bid_response_upload_success {ad_type=rewarded}",
                        "bid_response_upload_attempt {ad_type=banner}",
                        "bid_response_upload_failure {ad_type=banner}",
                    ),
                    uploadEvents(),
                )

                // Without an enabled capture config nothing is scheduled.
                captureConfig = BidResponseCaptureConfig(enabled = false, uploadUrl = server.url("/capture"))
                // With capture disabled, upload returns null instead of a Job, and the server
                // still holds only the two earlier requests.
                assertNull(uploader(client, "pub-1").upload("raw", 200, AdFormatType.BANNER, recorder))
                assertEquals(2, server.received.size)
            }
        }
    }
}
