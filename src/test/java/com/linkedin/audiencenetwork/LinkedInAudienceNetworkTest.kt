/*
 * Runs the SDK's public entry point under Robolectric against an in-process HTTP server on a free
 * loopback port. setUp points the request generator's base URL at that server, and the server
 * records each request in seen. tearDown shuts the SDK down and then stops the server, so every
 * test starts uninitialized. Callback-style calls are made synchronous by awaitResult, which keeps
 * idling the main looper until an answer arrives or 20 seconds pass. The server's handler reads
 * tokenStatus and tokenValue, which lets a test switch the token answer between calls.
 */
package com.linkedin.audiencenetwork

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Looper
import android.util.Base64
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.Timestamp
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.data.DataModelBuilder
import com.linkedin.audiencenetwork.core.data.ListDataBuilder
import com.linkedin.audiencenetwork.core.data.TimeRange
import com.linkedin.audiencenetwork.core.internal.networking.HttpRequestGenerator
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.networking.NetworkServiceProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * Plays the MAX adapter (and the SDK's other modules): initializes the SDK against a local server,
 * reads its bidder token, uses the core component's store, network service and callbacks, and
 * shuts it down.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedInAudienceNetworkTest {
    /**
     * One recorded request; restLiMethod is the X-RestLi-Method header, or null when the request
     * has none.
     */
    private class Seen(val method: String, val uri: String, val restLiMethod: String?, val body: String)

    private lateinit var app: Application
    private lateinit var server: HttpServer
    /**
     * Synchronized because the server thread appends while the test thread reads.
     */
    private val seen: MutableList<Seen> = Collections.synchronizedList(mutableListOf())
    /**
     * Volatile because the server's handler thread reads these while the test thread changes them.
     */
    @Volatile private var tokenStatus = 200
    @Volatile private var tokenValue = """{"token":"token-1","expiresInSeconds":3600}"""

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            seen.add(Seen(exchange.requestMethod, exchange.requestURI.toString(),
                exchange.requestHeaders.getFirst("X-RestLi-Method"), String(body)))
            // The token path wraps tokenValue in a "value" object and answers with tokenStatus.
            // The json and model paths share a Timestamp-shaped answer. Any other path gets five
            // raw bytes including 0, -1, LF and CR, to show binary bodies pass through unchanged.
            val (status, answer) = when (exchange.requestURI.path) {
                "/rest/lanSdkAccessTokens" ->
                    tokenStatus to """{"value":$tokenValue}""".toByteArray()
                "/rest/text" -> 200 to "plain text".toByteArray()
                "/rest/json", "/rest/model" -> 200 to """{"timestampInMillis":42,"timeZone":"UTC"}""".toByteArray()
                else -> 200 to byteArrayOf(0, -1, 10, 13, 127)
            }
            // The length is declared up front, and closing the body via use completes the
            // exchange.
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The base ends in /rest, so a request for "/text" reaches the server as "/rest/text".
        HttpRequestGenerator.baseUrl = "http://127.0.0.1:${server.address.port}/rest"
        // Selects the default network service; httpUrlConnectionServiceFetchesTheAccessToken
        // switches this to true.
        NetworkServiceProvider.useHttpURLConnection = false
    }

    @After
    fun tearDown() {
        awaitResult<Boolean> { LinkedInAudienceNetwork.shutdown(app, it) }
        server.stop(0)
    }

    /** Runs the main looper until [start]'s callback has answered. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> awaitResult(start: ((T) -> Unit) -> Unit): T {
        // NONE marks "no answer yet" as distinct from a callback that answers null.
        val result = AtomicReference<Any?>(NONE)
        start { result.set(it) }
        awaitThat { result.get() !== NONE }
        return result.get() as T
    }

    private fun awaitThat(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Idling runs tasks posted to the main looper, where Robolectric delivers callbacks
            // posted to the main thread. Without it, answers sent that way would never arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Passes app version 1.2.3 and key key-1, which the first test then finds in the request body.
     */
    private fun initialize(): Boolean =
        awaitResult { LinkedInAudienceNetwork.initialize(app, "1.2.3", "key-1", it) }

    /**
     * The callbacks currently registered on the shadowed system ConnectivityManager; the tests use
     * it to check how many the SDK holds.
     */
    private fun systemNetworkCallbacks() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).networkCallbacks

    @Test
    fun initializeFetchesAnAccessTokenAndAServerErrorFails() {
        tokenStatus = 500
        assertFalse(initialize())
        assertFalse(LinkedInAudienceNetwork.isInitialized)

        // An answer without a token fails too, and releases the auth lock for the next try.
        tokenStatus = 200
        // A well-formed answer without a token field must also fail initialize.
        tokenValue = """{"expiresInSeconds":600}"""
        assertFalse(initialize())
        tokenValue = """{"token":"token-1","expiresInSeconds":3600}"""
        assertTrue(initialize())
        assertTrue(LinkedInAudienceNetwork.isInitialized)
        assertEquals("0.0.6", LinkedInAudienceNetwork.version)
        val request = seen.last()
        assertEquals("POST", request.method)
        // The token request is a create action: the query carries action=create, and the
        // X-RestLi-Method header is action.
        assertEquals("/rest/lanSdkAccessTokens?action=create", request.uri)
        assertEquals("action", request.restLiMethod)
        val body = JSONObject(request.body)
        assertEquals("key-1", body.getString("clientSecret"))
        val publisher = body.getJSONObject("lanSdkClient").getJSONObject("publisher").getJSONObject("mobilePublisher")
        assertEquals("1.2.3", publisher.getString("appVersion"))
        assertEquals(app.packageName, publisher.getString("bundleId"))
        // Three initialize attempts leave only one network callback registered with the system.
        assertEquals(1, systemNetworkCallbacks().size)
        // A second call reports success without asking the server again.
        assertTrue(initialize())
        // Three requests were made: the 500, the tokenless answer and the success. The fourth
        // initialize adds none.
        assertEquals(3, seen.size)
    }

    @Test
    fun bidderTokenCarriesTheAdvertisingIdAnswer() {
        // The advertising id info is set before initialize, so the bidder token carries it.
        AdvertisingIdClient.setAdvertisingIdInfo(AdvertisingIdClient.Info("ad-id-1", true))
        assertTrue(initialize())
        val token = JSONObject(String(Base64.decode(LinkedInAudienceNetwork.bidderToken, Base64.NO_WRAP)))
        assertEquals("v3", token.getString("ver"))
        assertEquals("ad-id-1", token.getString("ifa"))
        // The limit flag true appears in the token as the string "true".
        assertEquals("true", token.getString("lmt"))
        assertFalse(LinkedInAudienceNetwork.bidderToken!!.contains("\n"))
    }

    @Test
    fun shutdownStopsTheServicesAndClearsTheStore() {
        // Never initialized: the SDK comes up for shutdown only, without asking the server.
        assertTrue(awaitResult { LinkedInAudienceNetwork.shutdown(app, it) })
        // An empty seen proves shutdown before initialize sent no request.
        assertTrue(seen.isEmpty())
        assertFalse(LinkedInAudienceNetwork.isInitialized)

        assertTrue(initialize())
        val component = CoreServiceProvider.component!!
        val authenticationService = component.authenticationService()
        val sessionBefore = authenticationService.getClientSessionUUID()
        runBlocking { component.keyValueStore().put("kept", "value") }
        assertTrue(awaitResult { LinkedInAudienceNetwork.shutdown(app, it) })
        assertFalse(LinkedInAudienceNetwork.isInitialized)
        assertNull(CoreServiceProvider.component)
        // The component reference taken before shutdown still answers, and its store no longer has
        // the key.
        runBlocking { assertNull(component.keyValueStore().getString("kept")) }
        // Waited for, not asserted once, because unregistering the system callback and clearing
        // the token may finish after shutdown answers.
        awaitThat { systemNetworkCallbacks().isEmpty() && authenticationService.getAccessToken() == null }
        assertFalse(sessionBefore == authenticationService.getClientSessionUUID())
    }

    @Test
    fun keyValueStoreKeepsEachKindOfValue() {
        assertTrue(initialize())
        val store = CoreServiceProvider.component!!.keyValueStore()
        // 2 × 1024 × 1024 = 2,097,152 bytes; toByte wraps each index into a repeating -128..127
        // pattern.
        val large = ByteArray(2 * 1024 * 1024) { it.toByte() }
        runBlocking {
            store.put("name", "Ada")
            store.put("count", 3)
            store.put("ratio", 0.5f)
            store.put("big", 1L shl 40)
            store.put("on", true)
            // A set is stored together with its element class, and is read back with the same
            // class.
            store.put("tags", setOf("a", "b"), String::class)
            store.put("json", JSONObject().put("k", "v"))
            store.put("model", Timestamp(42, "UTC"))
            store.put("small", byteArrayOf(1, 2, 3))
            store.put("stream", "streamed".byteInputStream())
            store.put("largeBytes", large)
            store.put("largeStream", large.inputStream())
            // The JSON text is over 2 MB, so it should take the file-backed path as well.
            store.put("largeJson", JSONObject().put("text", "x".repeat(2 * 1024 * 1024)))
            // A stream that can't be rewound, read from a file, is stored whole too.
            val file = File(app.cacheDir, "streamed.txt").apply { writeText("from a file") }
            store.put("fileStream", file.inputStream())

            assertEquals("Ada", store.getString("name"))
            assertEquals(3, store.getInt("count"))
            assertEquals(0.5f, store.getFloat("ratio"))
            assertEquals(1L shl 40, store.getLong("big"))
            assertEquals(true, store.getBoolean("on"))
            assertEquals(setOf("a", "b"), store.getSet("tags", String::class))
            assertEquals("v", store.getJSONObject("json")!!.getString("k"))
            assertEquals(Timestamp(42, "UTC"), store.getDataModel("model", Timestamp::class))
            assertArrayEquals(byteArrayOf(1, 2, 3), store.getByteArray("small"))
            assertEquals("streamed", store.getInputStream("stream")!!.use { String(it.readBytes()) })
            assertEquals("from a file", store.getInputStream("fileStream")!!.use { String(it.readBytes()) })
            // Values of 2 MB and more live in files, and come back as they were written.
            val moduleDir = File(app.filesDir, "core")
            assertTrue(File(moduleDir, "largeBytes.txt").isFile)
            assertArrayEquals(large, store.getByteArray("largeBytes"))
            assertArrayEquals(large, store.getInputStream("largeStream")!!.use(InputStream::readBytes))
            // The 2,097,152-character string comes back at full length.
            assertEquals(2 * 1024 * 1024, store.getJSONObject("largeJson")!!.getString("text").length)
            // A number read from text that is not one gives null.
            assertNull(store.getInt("name"))

            // These calls return a nullable Boolean, so comparing with true counts null as false.
            assertTrue(store.contains("largeBytes") == true)
            assertTrue(store.remove("largeBytes") == true)
            assertFalse(store.contains("largeBytes") == true)
            // Removing a file-backed key deletes its file too.
            assertFalse(File(moduleDir, "largeBytes.txt").exists())
            assertTrue(store.clear() == true)
            assertFalse(store.contains("name") == true)
            // clear also drops largeStream, which was stored in a file.
            assertFalse(store.contains("largeStream") == true)
        }
    }

    @Test
    fun listDataBuilderBuildsEachObjectThroughTheBuilder() {
        // Only the JSONObject overload matters to ListDataBuilder here; it returns null for
        // objects without "start".
        val builder = object : DataModelBuilder {
            override fun build(response: JSONObject) =
                if (response.has("start")) TimeRange(response.getLong("start"), response.getLong("end")) else null
            override fun build(response: JSONArray): DataModel? = null
            override suspend fun build(): DataModel? = null
            override suspend fun buildWithRestLiEncoding(): String? = null
        }
        val array = JSONArray().put(JSONObject().put("start", 1).put("end", 2)).put(JSONObject())
        // The empty second object builds to null and is left out, so the list holds one element.
        assertEquals(listOf(TimeRange(1, 2)), ListDataBuilder.get<TimeRange>(array, builder))
    }

    @Test
    fun networkServiceParsesEachResponseClassAndInterceptorsMayVeto() {
        assertTrue(initialize())
        val networkService = CoreServiceProvider.component!!.networkService()
        val answers = LinkedBlockingQueue<Any>()
        val claimedResponses = LinkedBlockingQueue<Int>()
        val veto = object : HttpInterceptor {
            // Intercepts only /blocked and /json. A request goes ahead unless its URL has
            // /blocked, and each intercepted response's status is queued.
            override fun shouldIntercept(request: HttpRequest) = request.url.contains("/blocked") || request.url.contains("/json")
            override fun intercept(request: HttpRequest) = HttpInterceptor.Result(proceed = !request.url.contains("/blocked"))
            override fun intercept(response: HttpResponse<*>) { claimedResponses.add(response.statusCode) }
        }
        fun <T> get(path: String, responseClass: Class<T>) = networkService.execute(
            HttpRequestGenerator.generate(HttpRequest.Method.GET, path),
            object : HttpResponseListener<T> {
                // A null body is queued as "null body", so next() still gets an entry and stops
                // waiting.
                override fun onSuccess(response: HttpResponse<T?>) { answers.add(response.body ?: "null body") }
                override fun onFailure(reason: String, httpStatusCode: Int) { answers.add("failure $httpStatusCode") }
            },
            responseClass,
            veto,
        )
        fun next(): Any {
            var answer: Any? = null
            // Short polls inside awaitThat keep the main looper idling between tries, so listener
            // calls posted to it can run.
            awaitThat { answer = answers.poll(5, TimeUnit.MILLISECONDS); answer != null }
            return answer!!
        }

        get("/text", String::class.java)
        assertEquals("plain text", next())
        get("/json", JSONObject::class.java)
        assertEquals(42, (next() as JSONObject).getInt("timestampInMillis"))
        // A 200 shows the /json response went through intercept(response); /text was not
        // intercepted and queued nothing.
        assertEquals(200, claimedResponses.poll(5, TimeUnit.SECONDS))
        get("/model", Timestamp::class.java)
        assertEquals(Timestamp(42, "UTC"), next())
        get("/bytes", ByteArray::class.java)
        assertArrayEquals(byteArrayOf(0, -1, 10, 13, 127), next() as ByteArray)
        get("/stream", InputStream::class.java)
        assertArrayEquals(byteArrayOf(0, -1, 10, 13, 127), (next() as InputStream).readBytes())
        val requestsBefore = seen.size
        get("/blocked", String::class.java)
        assertEquals("failure -1", next())
        assertEquals(requestsBefore, seen.size)

        // The access token fetched at initialize sits in the data-model cache.
        assertEquals("token-1", networkService.getCachedDataModel("x-li-access-token", AccessToken.serializer())!!.token)
        networkService.putDataModelInCache("stamp", Timestamp.serializer(), Timestamp(7, "UTC"))
        assertEquals(Timestamp(7, "UTC"), networkService.getCachedDataModel("stamp", Timestamp.serializer()))
        assertTrue(networkService.removeDataFromCache("stamp"))
        assertNull(networkService.getCachedDataModel("stamp", Timestamp.serializer()))
        // A second remove of the same key returns false.
        assertFalse(networkService.removeDataFromCache("stamp"))
        // An entry past its expiry time reads as absent.
        networkService.putDataModelInCache("old", Timestamp.serializer(), Timestamp(7, "UTC"), expiryTimeInMillis = 1L)
        assertNull(networkService.getCachedDataModel("old", Timestamp.serializer()))
    }

    @Test
    fun httpUrlConnectionServiceFetchesTheAccessToken() {
        NetworkServiceProvider.useHttpURLConnection = true
        // A server that can't be reached fails initialize instead of leaving it waiting.
        val closedPort = ServerSocket(0).use { it.localPort }
        HttpRequestGenerator.baseUrl = "http://127.0.0.1:$closedPort/rest"
        assertFalse(initialize())
        HttpRequestGenerator.baseUrl = "http://127.0.0.1:${server.address.port}/rest"
        tokenStatus = 500
        assertFalse(initialize())
        tokenStatus = 200
        assertTrue(initialize())
        assertEquals("/rest/lanSdkAccessTokens?action=create", seen.last().uri)
        // The token from the server reaches the authentication service through this network
        // service too.
        assertEquals("token-1", CoreServiceProvider.component!!.authenticationService().getAccessToken()!!.token)
    }

    @Test
    fun networkAndAppComponentEventsReachEveryUser() {
        assertTrue(initialize())
        val coreService = CoreServiceProvider.getService()!!
        val events = Collections.synchronizedList(mutableListOf<String>())
        class User(val name: String) : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { events.add("$name available") }
            override fun onLost(network: Network) { events.add("$name lost") }
        }
        val first = User("first")
        val second = User("second")
        coreService.addNetworkCallback(first)
        coreService.addNetworkCallback(second)
        val network = ShadowNetwork.newInstance(1)
        // The two users share one system callback, which the core service fans out to both.
        assertEquals(1, systemNetworkCallbacks().size)
        systemNetworkCallbacks().forEach { it.onAvailable(network) }
        coreService.removeNetworkCallback(first)
        // first was removed before this, so only second records the loss.
        systemNetworkCallbacks().forEach { it.onLost(network) }
        // Sorted because the order in which the users are called is not fixed.
        assertEquals(listOf("first available", "second available", "second lost"), events.sorted())
        coreService.removeNetworkCallback(second)
        // Removing the last user unregisters the system callback.
        assertTrue(systemNetworkCallbacks().isEmpty())

        val lowMemory = AtomicReference(false)
        coreService.addAppComponentCallback { lowMemory.set(true) }
        app.onLowMemory()
        // Waited for, since the low-memory callback may arrive through the main looper rather than
        // at once.
        awaitThat { lowMemory.get() }
    }

    private companion object {
        val NONE = Any()
    }
}
