/*
 * Robolectric tests that launch the host activity, let the commercial SDK initialize, then drive
 * it with bridge messages and check the replies, files, recorded events and outgoing requests.
 * Each test calls start(), which advances the uptime clock, focuses the window, sends
 * initialize_commercial and settles. Later steps go through request() or host.post(), and answers
 * are read back with last() and lastEvent(). settle() alternates between idling the main looper
 * and waiting on three SDK executors, while advance() moves the looper clock so timed retries
 * fire. freshSdk resets static SDK, analytics and AppsFlyerLib state before each test.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructStat;

import app.ads.FileQueue;
import app.ads.GrsAnalytics;
import app.ads.GrsAnalytics2;
import app.ads.GrsSdk;
import app.ads.LogUploader;
import app.ads.NetworkChangeCallback;
import app.ads.RequestSigner;

import com.appsflyer.AppsFlyerLib;
import com.google.android.ump.UserMessagingPlatform;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Attribution, beacons, the market report, event upload, in-app review and legal pages, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, ReportsTest.DeviceLinux.class})
public class ReportsTest {
  /** A device's lstat (ENOENT for a missing path) and directory descriptors, which Robolectric's Linux lacks. */
  @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
  public static class DeviceLinux extends ShadowLinux {
    /**
     * Maps each directory descriptor handed out by open to its path, so fstat can answer for it
     * later. Weak keys let an entry go once nothing holds the descriptor, and the synchronized
     * wrapper covers calls arriving from several threads.
     */
    private static final Map<FileDescriptor, String> directories = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    @Override
    protected StructStat lstat(String path) throws ErrnoException {
      // NOFOLLOW_LINKS makes a dangling symbolic link count as present, matching lstat, which
      // looks at the link itself rather than its target.
      if (!Files.exists(Paths.get(path), LinkOption.NOFOLLOW_LINKS)) {
        // Uses the errno a device reports for a missing path, so callers that catch ErrnoException
        // and test the code see ENOENT.
        throw new ErrnoException("lstat", OsConstants.ENOENT);
      }
      return super.lstat(path);
    }

    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
      // Only directories are handled here; regular files open through the superclass as before.
      if (!new File(path).isDirectory()) {
        return super.open(path, flags, mode);
      }
      // This descriptor is never opened. Only its identity matters, as the key fstat looks up.
      FileDescriptor directory = new FileDescriptor();
      directories.put(directory, path);
      return directory;
    }

    @Implementation
    @Override
    protected StructStat fstat(FileDescriptor descriptor) throws ErrnoException {
      // FileDescriptor keeps Object's equality, so only the exact instance that open returned
      // finds its path.
      String directory = directories.get(descriptor);
      // A known directory descriptor is answered by a stat of its recorded path, and any other
      // descriptor falls through to the superclass.
      return directory != null ? stat(directory) : super.fstat(descriptor);
    }
  }

  // These fields are static and are read or asserted on by the tests, so they are put back to
  // their starting values before every test.
  @Before
  public void freshSdk() {
    GrsSdk.instance = null;
    UserMessagingPlatform.debugGeography = 0;
    GrsAnalytics.initialized.set(false);
    GrsAnalytics2.initialized = false;
    GrsAnalytics2.delivery = null;
    // Zeroed together with delivery and the initialized flag, so the analytics delivery state
    // starts empty.
    GrsAnalytics2.lastDeliveryMillis.set(0);
    AppsFlyerLib flyer = AppsFlyerLib.getInstance();
    // The AppsFlyerLib instance records event names, their values, a started flag and a start
    // error. Clearing them lets assertions such as List.of("app_open") see only this test's
    // events.
    flyer.eventNames.clear();
    flyer.eventValues.clear();
    flyer.started = false;
    flyer.startError = 0;
  }

  @Test
  public void attributionStartsAfterMaxInitAndFlushesQueuedEventsOnce() throws Exception {
    Host host = start();
    GrsSdk sdk = GrsSdk.instance;
    AppsFlyerLib flyer = AppsFlyerLib.getInstance();
    // After start(), MAX init, the AppsFlyer start and the SDK's attribution flag have all
    // happened.
    assertTrue(sdk.maxInitialized && flyer.started && sdk.attributionStarted);
    // The app_open queued before attribution began is sent exactly once.
    assertEquals(List.of("app_open"), flyer.eventNames);
    // The first event's value map carries the SDK's cuid as the customer user id.
    assertEquals(sdk.cuid, flyer.eventValues.get(0).get("af_customer_user_id"));
    assertEquals(List.of("app_open"), sdk.facebookLogger.a.eventNames);
    // The same level 1 completion is posted twice.
    for (int i = 0; i < 2; i++) {
      host.post("analytics_event", "level_complete", new JSONObject().put("level_id", 1));
    }
    // The two posts yield one af_level_achieved and one af_completed_tutorial, so the repeated
    // completion adds nothing.
    assertEquals(List.of("app_open", "af_level_achieved", "af_completed_tutorial"), flyer.eventNames);
    // After the flush, no af.event. keys are left in the SDK's preferences.
    assertEquals(List.of(), queuedAttribution(sdk));
  }

  @Test
  public void failedAppsFlyerStartKeepsTheQueueAndRetriesWithBackoff() throws Exception {
    AppsFlyerLib flyer = AppsFlyerLib.getInstance();
    flyer.startError = 40;
    start();
    GrsSdk sdk = GrsSdk.instance;
    // The failed start counts one retry and keeps app_open in the preferences queue.
    assertEquals(1, sdk.retryCount);
    assertEquals(1, queuedAttribution(sdk).size());
    // Worked timing: nothing happens at 29 s, and the second attempt runs at 30 s. With the error
    // cleared, there is still no start at 59 s more, and success comes at 60 s. The wait therefore
    // grows from 30 s to 60 s between attempts.
    advance(29);
    assertEquals(1, sdk.retryCount);
    advance(1);
    assertEquals(2, sdk.retryCount);
    flyer.startError = 0;
    advance(59);
    assertFalse(sdk.attributionStarted);
    advance(1);
    assertTrue(sdk.attributionStarted);
    // Success resets the retry count and drains the queue, sending app_open once.
    assertEquals(0, sdk.retryCount);
    assertEquals(List.of("app_open"), flyer.eventNames);
    assertEquals(List.of(), queuedAttribution(sdk));
  }

  @Test
  public void beaconsArePersistedToTheirLedgerFlushedOnceAndAnswered() throws Exception {
    Host host = start();
    GrsSdk sdk = GrsSdk.instance;
    // Each beacon name is paired with the ledger file it is expected to be written to: level
    // beacons go to one file, the login beacon to another.
    String[][] cases = {
        {"beacon_grs_level_10", "grs-level-beacons-v1.json"},
        {"beacon_grs_login_d1", "grs-engagement-beacons-v1-roomsort-local.json"}};
    for (String[] beacon : cases) {
      // Each beacon is sent twice under different request ids, and both sends are answered as
      // persisted.
      for (int i = 0; i < 2; i++) {
        request(host, "request_level_beacon", "b" + i,
            new JSONObject().put("name", beacon[0]).put("properties", beacon(beacon[0])));
        assertEquals("{\"success\":true,\"result\":\"persisted\"}", last("level_beacon_result").toString());
      }
      // Only one analytics event and one AppsFlyer event exist per beacon, so the second send is
      // recognized as a duplicate.
      assertEquals(1, Collections.frequency(sdk.analytics.a.eventNames, beacon[0]));
      assertEquals(1, Collections.frequency(AppsFlyerLib.getInstance().eventNames, beacon[0]));
      // The ledger is a JSON object keyed by name plus "/analytics" or "/appsflyer", each holding
      // "accepted".
      JSONObject ledger = new JSONObject(read(new File(host.activity.getFilesDir(), beacon[1])));
      assertEquals("accepted", ledger.getString(beacon[0] + "/analytics"));
      assertEquals("accepted", ledger.getString(beacon[0] + "/appsflyer"));
    }
  }

  @Test
  public void beaconsTheRulesRejectAreAnsweredUnavailableAndNotStored() throws Exception {
    Host host = start();
    // Each case starts from a valid beacon and overrides one property. In the first case the
    // override repeats the value beacon() already sets, so level 11 is refused by its name alone.
    // The other cases give a string metric, the engagement config on a level beacon, a fractional
    // timestamp, an id with a space, and a level kind on the login beacon.
    Object[][] cases = {
        {"beacon_grs_level_11", "beacon_metric", 11},
        {"beacon_grs_level_10", "beacon_metric", "10"},
        {"beacon_grs_level_10", "beacon_config", "grs_engagement_v1"},
        {"beacon_grs_level_10", "beacon_occurred_at_ms", 1.5},
        {"beacon_grs_level_10", "beacon_event_id", "bad id"},
        {"beacon_grs_login_d1", "beacon_kind", "level"}};
    for (Object[] bad : cases) {
      request(host, "request_level_beacon", "r",
          new JSONObject().put("name", bad[0]).put("properties", beacon((String) bad[0]).put((String) bad[1], bad[2])));
      // Every refusal is answered with success false and result unavailable.
      assertEquals("{\"success\":false,\"result\":\"unavailable\"}", last("level_beacon_result").toString());
    }
    // No ledger file is created and no analytics event is recorded for the refused level beacons.
    assertFalse(new File(host.activity.getFilesDir(), "grs-level-beacons-v1.json").exists());
    assertFalse(GrsSdk.instance.analytics.a.eventNames.contains("beacon_grs_level_10"));
  }

  @Test
  public void marketReportIsSignedPostedAndAnsweredWithTheHttpStatus() throws Exception {
    SSLContext tls = localTls();
    // Port 0 lets the system choose a free loopback port, which is read back for the URL.
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    List<String> forms = Collections.synchronizedList(new ArrayList<>());
    // The handler records the method and raw body of each request, then answers 202 with a JSON
    // body carrying errNo 7.
    server.createContext("/event", exchange -> {
      forms.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      byte[] answer = "{\"errNo\":7}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(202, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    // The default socket factory is swapped so HttpsURLConnection trusts the self-signed
    // certificate. It is restored in finally, so later tests see the original factory.
    SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    try {
      Host host = start();
      GrsSdk sdk = GrsSdk.instance;
      // The market URL in the live config is pointed at the local server after start(), before the
      // report is requested.
      sdk.config.getJSONObject("market").put("marketUrl", "https://127.0.0.1:" + server.getAddress().getPort() + "/event");
      request(host, "request_market_report", "m1", new JSONObject().put("requestId", "m1").put("route", "market")
          .put("eventId", "evt-1").put("eventName", "app_open").put("eventValue", "{\"cuid\":\"" + sdk.cuid + "\"}"));
      // The reply joins the request id, the HTTP status 202 and the errNo 7 parsed from the
      // response body.
      assertEquals("{\"requestId\":\"m1\",\"httpStatus\":202,\"errNo\":7}", last("market_report_result").toString());
      assertEquals(1, forms.size());
      String form = forms.get(0);
      // The body is form encoded: it starts with the _t_ field and carries appId, the cuid taken
      // from eventValue, the event name and a sign of 32 lowercase hex digits.
      assertTrue(form, form.startsWith("POST _t_="));
      assertTrue(form, form.contains("&appId=com.solriren.roomsort&") && form.contains("&cuid=" + sdk.cuid + "&")
          && form.contains("&eventName=app_open&") && form.matches(".*&sign=[0-9a-f]{32}&.*"));
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
      server.stop(0);
    }
  }

  @Test
  public void marketReportsWithoutTheirRequiredFieldsAreAnsweredWithoutSending() throws Exception {
    Host host = start();
    String cuid = GrsSdk.instance.cuid;
    String value = "{\"cuid\":\"" + cuid + "\"}";
    // The expected errNo is 4000 when the route or eventId is missing, when the event name is
    // level_up or af_ad_view_1, or when there is no eventValue (a cuid field alone does not
    // count). It is null when eventName is missing.
    Object[][] cases = {
        {new JSONObject().put("eventId", "e").put("eventName", "app_open").put("eventValue", value), 4000},
        {new JSONObject().put("route", "market").put("eventName", "app_open").put("eventValue", value), 4000},
        {new JSONObject().put("route", "market").put("eventId", "e").put("eventName", "level_up").put("eventValue", value), 4000},
        {new JSONObject().put("route", "market").put("eventId", "e").put("eventName", "af_ad_view_1").put("eventValue", value), 4000},
        {new JSONObject().put("route", "market").put("eventId", "e").put("eventValue", value), JSONObject.NULL},
        {new JSONObject().put("route", "market").put("eventId", "e").put("eventName", "app_open").put("cuid", "0"), 4000}};
    for (Object[] report : cases) {
      request(host, "request_market_report", "m", ((JSONObject) report[0]).put("requestId", "m"));
      JSONObject result = last("market_report_result");
      // httpStatus 0 marks a report that was answered without being sent.
      assertEquals(report[0].toString(), 0, result.getInt("httpStatus"));
      assertEquals(report[0].toString(), report[1], result.get("errNo"));
      // The delivered event repeats the id as request_id.
      assertEquals("m", lastEvent("market_report_result").getString("request_id"));
    }
    // The page may set the id only on the message: the reply carries it all the same.
    request(host, "request_market_report", "env-m3", new JSONObject().put("route", "market"));
    // With no requestId in the properties, the id from the envelope is used in both the reply and
    // the event.
    assertEquals("env-m3", last("market_report_result").getString("requestId"));
    assertEquals("env-m3", lastEvent("market_report_result").getString("request_id"));
  }

  @Test
  public void eventsAreQueuedOnDiskBatchedAndKeptForRetryWhenTheUploadFails() throws Exception {
    Host host = start();
    // A level start and a failed level end are posted; after settle(), both must be records in the
    // disk queue.
    host.post("analytics_event", "level_start", new JSONObject().put("level_id", 4));
    host.post("analytics_event", "level_end", new JSONObject().put("level_id", 4).put("success", false));
    settle();
    // The queue lives under the app's files directory, with one file per record.
    File queue = new File(host.activity.getFilesDir(), "GrsAnalytics/v1");
    List<String> names = queuedNames(queue);
    assertTrue(names.toString(), names.contains("level_start") && names.contains("level_end"));
    // The uploader's backoff runs on the wall clock: the test moves its retry time instead of waiting.
    LogUploader uploader = GrsAnalytics2.delivery;
    // A retry time of 0 makes a delivery due at once.
    uploader.retryAt = 0;
    long requests = uploader.requestCount;
    // Exactly one upload request is made and it reports status 0. The queued records stay
    // unchanged, so nothing is dropped on failure.
    runScheduledDeliveries();
    assertEquals(requests + 1, uploader.requestCount);
    assertEquals(0, uploader.lastStatusCode);
    assertEquals(names, queuedNames(queue));
    // The failure set a backoff; it is stretched so a slow machine can't outlast it before the next check.
    assertTrue(uploader.retryAt > 0);
    // With the retry time 30 s ahead, running the delivery sends nothing.
    uploader.retryAt = System.currentTimeMillis() + 30_000;
    runScheduledDeliveries();
    assertEquals(requests + 1, uploader.requestCount);
    // The backoff is cleared before the network callback, so the delivery it triggers is not held
    // back.
    uploader.retryAt = 0;
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    // Only the SDK's NetworkChangeCallback is told the network is available; other registered
    // callbacks are left alone.
    for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
      if (callback instanceof NetworkChangeCallback) {
        callback.onAvailable(connectivity.getActiveNetwork());
      }
    }
    runScheduledDeliveries();
    // The network callback caused one more upload attempt, which also failed and again kept every
    // record.
    assertEquals(requests + 2, uploader.requestCount);
    assertEquals(names, queuedNames(queue));
  }

  @Test
  public void appReviewRequestIsAnswered() throws Exception {
    Host host = start();
    // This device has no Play Store: the review request fails with Play Core's code -1.
    request(host, "request_app_review", "v", new JSONObject());
    assertEquals("{\"result\":\"error\",\"error_code\":-1}", last("app_review_result").toString());
    // Once the activity is finishing, the request is answered unavailable with code 0 instead of
    // trying Play Core.
    host.activity.finish();
    request(host, "request_app_review", "v", new JSONObject());
    assertEquals("{\"result\":\"unavailable\",\"error_code\":0}", last("app_review_result").toString());
  }

  @Test
  public void legalPagesOpenTheConfiguredUrls() throws Exception {
    Host host = start();
    for (String page : new String[] {"privacy", "terms", "imprint"}) {
      // The three pages are requested in turn with an empty request id.
      request(host, "open_legal", "", new JSONObject().put("page", page));
    }
    // Three requests lead to two started activities, terms and then privacy, and the imprint
    // request starts none.
    Intent terms = shadowOf(host.activity).getNextStartedActivity();
    Intent privacy = shadowOf(host.activity).getNextStartedActivity();
    // Privacy opens with ACTION_VIEW on the configured https URL.
    assertEquals(Intent.ACTION_VIEW + " https://legal.example/privacy", privacy.getAction() + " " + privacy.getData());
    assertEquals("https://legal.example/terms", terms.getDataString());
    assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
  }

  /** Launches as a launcher does, with the window focused, and lets the SDK start through MAX init. */
  private static Host start() throws Exception {
    // UMP's consent info is requested at most once per 30 s of uptime; a device has been up longer.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
    Host host = Host.launch();
    // The window gains focus before initialize_commercial is sent, as it does when the app is
    // launched from a launcher.
    host.controller.windowFocusChanged(true);
    host.command("initialize_commercial", null);
    settle();
    return host;
  }

  /** Runs the main looper and waits for the SDK's executors until both are quiet. */
  private static void settle() throws Exception {
    // Three rounds let work pass back and forth between the main looper and the executors until no
    // side has anything left to run.
    for (int i = 0; i < 3; i++) {
      Host.idle();
      for (ExecutorService executor : new ExecutorService[] {
          GrsSdk.instance.sessionTracker.executor, RequestSigner.executor, GrsAnalytics2.executor}) {
        // An empty task is submitted and awaited for up to 20 s, so work queued ahead of it runs
        // first. If the wait runs past that limit, the test fails with a TimeoutException.
        executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
      }
    }
    Host.idle();
  }

  private static void advance(int seconds) throws Exception {
    // Moves the looper clock forward and runs main-looper tasks that have fallen due, which is how
    // the 30 s and 60 s retries fire.
    ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    settle();
  }

  private static void request(Host host, String name, String requestId, JSONObject properties) throws Exception {
    // Wraps the properties in a native_service_request envelope with its name and request id,
    // posts it as text, then settles so the reply has arrived before the caller reads it.
    host.post(new JSONObject().put("event_type", "native_service_request").put("event_name", name)
        .put("request_id", requestId).put("properties", properties).toString());
    settle();
  }

  private static JSONObject lastEvent(String command) {
    JSONObject found = null;
    // Scans every delivered message and keeps the last one whose second element names the command.
    for (Object[] message : Host.delivered()) {
      if (command.equals(((JSONObject) message[1]).optString("command_name"))) {
        found = (JSONObject) message[1];
      }
    }
    assertNotNull(command, found);
    return found;
  }

  private static JSONObject last(String command) {
    // Uses the most recent reply for the command and fails if none arrived.
    List<JSONObject> replies = Host.commands(command);
    assertFalse(command, replies.isEmpty());
    return replies.get(replies.size() - 1);
  }

  private static List<String> queuedAttribution(GrsSdk sdk) {
    List<String> queued = new ArrayList<>();
    for (Map.Entry<String, ?> entry : sdk.prefs.getAll().entrySet()) {
      // Queued attribution events are preference entries whose key starts with af.event.; each
      // value is read as a string.
      if (entry.getKey().startsWith("af.event.")) {
        queued.add((String) entry.getValue());
      }
    }
    return queued;
  }

  private static JSONObject beacon(String name) throws Exception {
    boolean level = name.startsWith("beacon_grs_level_");
    // The 17 characters of "beacon_grs_level_" are skipped, so "beacon_grs_level_10" gives 10.
    // Login beacons use 1.
    int threshold = level ? Integer.parseInt(name.substring(17)) : 1;
    JSONObject beacon = new JSONObject().put("beacon_config", level ? "grs_first_clear_v1" : "grs_engagement_v1")
        .put("beacon_kind", level ? "level" : "login_d1").put("beacon_metric", threshold)
        .put("beacon_threshold", threshold).put("beacon_occurred_at_ms", 1700000000000L)
        .put("beacon_event_id", "ev_" + name);
    // Only level beacons also carry completed_level_count, set equal to their threshold.
    return level ? beacon.put("completed_level_count", threshold) : beacon;
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** The firebase_event_name of each record in the disk queue, sorted. */
  private static List<String> queuedNames(File queue) throws Exception {
    List<String> names = new ArrayList<>();
    for (File file : queue.listFiles()) {
      // If a record's body has no firebase_event_name, the regex does not match and the whole body
      // is kept as the name.
      String body = FileQueue.decodeRecord(Files.readAllBytes(file.toPath())).body;
      names.add(body.replaceAll(".*firebase_event_name=([^&]*).*", "$1"));
    }
    Collections.sort(names);
    return names;
  }

  /** Runs, on the analytics executor, every delivery it has scheduled, as if their time had come. */
  private static void runScheduledDeliveries() throws Exception {
    // Works on a snapshot of the executor's queue. A task is run only if remove() took it out, so
    // one already started or gone is skipped. Each task then runs now and is awaited for up to 20
    // s.
    for (Runnable task : GrsAnalytics2.executor.getQueue().toArray(new Runnable[0])) {
      if (GrsAnalytics2.executor.remove(task)) {
        GrsAnalytics2.executor.submit(task).get(20, TimeUnit.SECONDS);
      }
    }
  }

  /** A TLS context for 127.0.0.1 with a fresh self-signed key, trusted by the same context. */
  private static SSLContext localTls() throws Exception {
    // The empty file made by createTempFile is removed, so keytool creates the keystore itself
    // instead of reading an empty one.
    File store = File.createTempFile("local-tls", ".p12");
    store.delete();
    char[] password = "localpass".toCharArray();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-alias", "local", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
        "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "localpass")
        .redirectErrorStream(true).start();
    // A nonzero exit fails the test, with keytool's combined output as the message.
    assertEquals(new String(keytool.getInputStream().readAllBytes()), 0, keytool.waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(store)) {
      keys.load(in, password);
    }
    // The keystore file is no longer needed once loaded.
    store.delete();
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Trust is built from the same keystore, so the context accepts the certificate it presents;
    // both the server and the client factory use this context.
    trust.init(keys);
    SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
    context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
    return context;
  }
}
