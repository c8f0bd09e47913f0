/*
 * Robolectric tests for the GRSStorage JavaScript bridge (PayloadBridge) and the AtomicFileStore
 * bridges attached to MainActivity's WebView. A request is a JSON body sent through submit with a
 * request id, and submit answers at once with accepted, invalid, busy or closed. The actual result
 * arrives later as a script evaluated on the WebView, which reply() finds among the scripts
 * collected in RecordingWebView.scripts. call() and commit() wrap that round trip, value() and
 * assertError() check its outcome, and the tests cover payload hashing, manifest compare-and-set,
 * lifecycle epochs, garbage collection, legacy save files and activity recreation. DeviceLinux
 * replaces the libcore file calls so that stat and open on directories behave as on a device.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructStat;
import android.system.StructTimespec;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.ads.ActivityTracker;
import app.ads.AtomicFileStore;
import app.store.LifecycleState;
import app.store.ObjectStore;
import app.store.PayloadBridge;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, StorageTest.DeviceLinux.class})
public class StorageTest {
  // Prefix of every reply script. After it come the request id as a JSON string, a comma, and the
  // reply JSON as a second JSON string, which is the order reply() parses.
  private static final String REPLY = "window.__grsStorageReply && window.__grsStorageReply(";
  // Module header; snapshot() appends a value object and the closing brace to form a full progress
  // snapshot.
  private static final String HEADER =
      "{\"moduleId\":\"progress.meta\",\"schemaVersion\":1,\"requiredCapabilities\":[\"roomsort-meta-v1\"]";
  // Incremented by id() and never reset, so every request id in the test run is distinct, even
  // across tests.
  private static long seq;

  // Clears the static state that can outlive one test: the tracked activity, and a failOpen path
  // left by a test that failed before clearing it.
  @Before
  public void freshProcess() {
    ActivityTracker.instance = null;
    DeviceLinux.failOpen = null;
  }

  @Test
  public void submitAnswersAtOnceAndRepliesThroughTheStorageCallback() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    JSONObject request = new JSONObject().put("op", "readLifecycle");
    // Ids the bridge must reject: null, uppercase hex, a zero suffix, a 17-digit suffix and a
    // 31-character prefix. id() always produces 32 lowercase hex characters, a dot and a positive
    // counter.
    for (String id : new String[] {null, "ABCDEF0123456789abcdef0123456789.1", "0123456789abcdef0123456789abcdef.0",
        "0123456789abcdef0123456789abcdef.12345678901234567", "0123456789abcdef0123456789abcde.1"}) {
      assertEquals(id, "invalid", bridge.submit(id, request.toString()));
    }
    // A valid id does not rescue a null body.
    assertEquals("invalid", bridge.submit(id(), null));
    String[] ids = {id(), id(), id(), id()};
    // Four requests are accepted before any reply is read. Reusing an id that is still pending is
    // invalid, and a fifth distinct id is answered busy.
    for (String id : ids) {
      assertEquals("accepted", bridge.submit(id, request.toString()));
    }
    assertEquals("invalid", bridge.submit(ids[0], request.toString()));
    assertEquals("busy", bridge.submit(id(), request.toString()));
    // No background transition has happened yet, so each reply reports epoch 0.
    for (String id : ids) {
      assertEquals(0, reply(id).getJSONObject("value").getLong("epoch"));
    }
    // With rebuildOnResume set, and again after the WebView navigates to another origin, a request
    // is still accepted, but its reply must never reach the page.
    host.activity.rebuildOnResume = true;
    assertDropped(bridge, request);
    host.activity.rebuildOnResume = false;
    host.web().loadUrl("https://elsewhere.example/game/index.html");
    assertDropped(bridge, request);
  }

  @Test
  public void payloadsArePutReadAndVerifiedBySha256() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    // The reply carries the sha256 hex of the decoded bytes and their count, which is 5 for
    // "hello". Putting the same bytes again yields an identical reply.
    JSONObject put = value(call(bridge, "putPayload", "base64", b64("hello")));
    String sha = put.getString("sha256");
    assertEquals(ObjectStore.sha256Hex(bytes("hello")), sha);
    assertEquals(5, put.getInt("bytes"));
    assertEquals(put.toString(), value(call(bridge, "putPayload", "base64", b64("hello"))).toString());
    assertEquals(b64("hello"), call(bridge, "readPayload", "sha256", sha).getString("value"));
    JSONObject module = value(call(bridge, "putModulePayload", "base64", b64(snapshot(1))));
    assertEquals(module.toString(), value(call(bridge, "verifyPayload", "sha256", module.getString("sha256"))).toString());
    // Objects are stored under roomsort-storage/objects/<sha>. Overwriting one with "jello", which
    // has the same length but different content, makes both read and verify report
    // payload_hash_mismatch.
    File object = new File(host.activity.getFilesDir(), "roomsort-storage/objects/" + sha);
    Files.write(object.toPath(), bytes("jello"));
    for (String op : new String[] {"readPayload", "verifyPayload"}) {
      assertError("io_error", "payload_hash_mismatch", call(bridge, op, "sha256", sha));
    }
    // 8 MiB + 1 bytes, one byte over the size that is accepted here, is rejected with
    // invalid_size.
    byte[] big = new byte[8 * 1024 * 1024 + 1];
    assertError("io_error", "invalid_size",
        call(bridge, "putPayload", "base64", Base64.encodeToString(big, Base64.NO_WRAP)));
  }

  @Test
  public void manifestIsCommittedByCompareAndSetAndInTheBackgroundByEpoch() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    // Before any commit the manifest reads as JSON null, which is why the first commit passes
    // JSONObject.NULL as the expected value.
    assertEquals(JSONObject.NULL, call(bridge, "readManifest").get("value"));
    String sha = value(call(bridge, "putPayload", "base64", b64("level 1"))).getString("sha256");
    String first = commit(bridge, JSONObject.NULL, manifest(sha), sha).getString("value");
    JSONObject read = value(call(bridge, "readManifest"));
    assertEquals(first, read.getString("sha256"));
    assertEquals(b64(manifest(sha)), read.getString("base64"));
    // While the app is in the foreground, commitBackground is stale even at epoch 0. After pause
    // and stop the epoch is 1, so only epoch 1 succeeds.
    assertError("stale_epoch", null, commit(bridge, "commitBackground", 0L, first, "{}"));
    host.controller.pause().stop();
    assertEquals(1, value(call(bridge, "readLifecycle")).getLong("epoch"));
    assertError("stale_epoch", null, commit(bridge, "commitBackground", 0L, first, "{}"));
    String second = commit(bridge, "commitBackground", 1L, first, "{\"n\":2}").getString("value");
    // A manifest's hash is the sha256 of its raw bytes, here the bytes of {"n":2}.
    assertEquals(ObjectStore.sha256Hex(bytes("{\"n\":2}")), second);
    assertFalse(value(call(bridge, "readLifecycle")).getBoolean("publicationInFlight"));
    // Opening the storage directory now fails with EACCES, which the commit reports as
    // commit_uncertain with reason permission_denied.
    DeviceLinux.failOpen = new File(host.activity.getFilesDir(), "roomsort-storage").getPath();
    assertError("commit_uncertain", "permission_denied", commit(bridge, second, "{\"n\":3}"));
    DeviceLinux.failOpen = null;
    // The next commit, still expecting second, gets commit_uncertain with reason io_error instead
    // of conflict. The manifest read afterwards shows that the earlier uncertain commit of {"n":3}
    // actually landed, so third is the base that succeeds.
    assertError("commit_uncertain", "io_error", commit(bridge, second, "{\"n\":4}"));
    // collectProgressSnapshots reports false at this point.
    assertEquals(false, call(bridge, "collectProgressSnapshots").get("value"));
    String third = value(call(bridge, "readManifest")).getString("sha256");
    assertEquals(ObjectStore.sha256Hex(bytes("{\"n\":3}")), third);
    assertTrue(commit(bridge, third, "{\"n\":4}").getBoolean("ok"));
  }

  @Test
  public void garbageCollectionRetiresOldSnapshotsInBoundedStepsAndKeepsPins() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    // Forty unrelated payloads give the collector more objects to walk than a single step handles.
    for (int i = 0; i < 40; i++) {
      call(bridge, "putPayload", "base64", b64("filler " + i));
    }
    // Stored as a plain payload rather than a module payload; a pin file for it is expected under
    // progress-resource-pins.
    String pinned = value(call(bridge, "putPayload", "base64", b64(snapshot(0)))).getString("sha256");
    String expected = null;
    String[] snapshots = new String[3];
    // Each commit names only the newest snapshot and expects the previous manifest hash, starting
    // from null.
    for (int i = 0; i < 3; i++) {
      snapshots[i] = value(call(bridge, "putModulePayload", "base64", b64(snapshot(i + 1)))).getString("sha256");
      expected = commit(bridge, expected == null ? JSONObject.NULL : expected, manifest(snapshots[i]), snapshots[i])
          .getString("value");
    }
    File objects = new File(host.activity.getFilesDir(), "roomsort-storage/objects");
    // The first call returns true and leaves the oldest snapshot in place, so collection proceeds
    // in steps. The loop repeats until false, allowing at most 9 calls in all.
    assertEquals(true, call(bridge, "collectProgressSnapshots").get("value"));
    assertTrue(new File(objects, snapshots[0]).exists());
    int calls = 1;
    while (call(bridge, "collectProgressSnapshots").getBoolean("value")) {
      assertTrue(++calls < 10);
    }
    assertTrue(calls > 1);
    // Only the oldest snapshot is removed; the two newest snapshots and the pinned payload
    // survive.
    assertFalse(new File(objects, snapshots[0]).exists());
    assertTrue(new File(objects, snapshots[1]).exists() && new File(objects, snapshots[2]).exists());
    assertTrue(new File(objects, pinned).exists());
    assertTrue(new File(host.activity.getFilesDir(), "roomsort-storage/progress-resource-pins/" + pinned).exists());
  }

  @Test
  public void legacyGameMetaIsOpenedVerifiedReadAndCopiedBySlot() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    AtomicFileStore meta = (AtomicFileStore) host.bridge("GRSMetaSave");
    // {"coins":7} is 11 bytes, the size openLegacyMeta reports for the BASE slot; BACKUP has no
    // file, so its size is null.
    assertTrue(meta.write("{\"coins\":7}"));
    host.activity.getSharedPreferences("grs_commercial_v1", 0).edit().putString("identity.cuid", "cuid-1").commit();
    assertEquals("cuid-1", call(bridge, "readLegacyIdentity").getString("value"));
    JSONObject open = value(call(bridge, "openLegacyMeta"));
    String token = open.getString("token");
    assertEquals("BASE", open.getString("effectiveSource"));
    assertEquals("{\"present\":true,\"bytes\":11}", open.getJSONObject("files").getJSONObject("BASE").toString());
    assertEquals(JSONObject.NULL, open.getJSONObject("files").getJSONObject("BACKUP").get("bytes"));
    assertEquals(true, call(bridge, "verifyLegacyMeta", "token", token).get("value"));
    // Offset 2, length 5 covers bytes 2 to 6 of {"coins":7}, the word coins. Offset 8 with length
    // 5 would end at 13, past the 11 bytes, which gives invalid_range.
    JSONObject read = value(call(bridge, "readLegacyMeta", "token", token, "slot", "BASE", "offset", 2, "length", 5));
    assertEquals(b64("coins"), read.getString("base64"));
    // Copying the whole slot stores it as an ordinary payload, readable by its hash.
    JSONObject copy = value(call(bridge, "copyLegacyMeta", "token", token, "slot", "BASE", "offset", 0, "length", 11));
    assertEquals(b64("{\"coins\":7}"), call(bridge, "readPayload", "sha256", copy.getString("sha256")).getString("value"));
    assertError("io_error", "invalid_range",
        call(bridge, "readLegacyMeta", "token", token, "slot", "BASE", "offset", 8, "length", 5));
    assertError("io_error", "source_absent",
        call(bridge, "readLegacyMeta", "token", token, "slot", "BACKUP", "offset", 0, "length", 1));
    // A .bak copy makes BACKUP the effective source on reopening, and the token from the first
    // open then reports source_changed.
    Files.copy(meta.file.toPath(), new File(meta.file.getPath() + ".bak").toPath());
    JSONObject reopened = value(call(bridge, "openLegacyMeta"));
    assertEquals("BACKUP", reopened.getString("effectiveSource"));
    assertError("io_error", "source_changed", call(bridge, "verifyLegacyMeta", "token", token));
    token = reopened.getString("token");
    // After the base file is rewritten, even the BACKUP slot read with the new token reports
    // source_changed, and any further open answers source_closed.
    assertTrue(meta.write("{\"coins\":8}"));
    assertError("io_error", "source_changed",
        call(bridge, "readLegacyMeta", "token", token, "slot", "BACKUP", "offset", 0, "length", 1));
    assertError("io_error", "source_closed", call(bridge, "openLegacyMeta"));
  }

  @Test
  public void backgroundBumpsTheLifecycleEpochUntilTheCapFreezesIt() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    // Cleared so that the event check below sees only scripts run after this point.
    RecordingWebView.scripts.clear();
    host.controller.pause().stop();
    assertEquals("{\"epoch\":1,\"background\":true,\"publicationInFlight\":false}",
        value(call(bridge, "readLifecycle")).toString());
    assertTrue(RecordingWebView.scripts.contains("window.dispatchEvent(new Event('grs-storage-lifecycle'))"));
    // Resuming bumps the epoch again, so each background and each foreground transition adds one.
    host.controller.restart().resume();
    assertEquals(2, value(call(bridge, "readLifecycle")).getLong("epoch"));
    // 2^53 − 1, the largest integer a JavaScript number holds exactly. Once the epoch reaches it,
    // further transitions leave it there, readLifecycle reports background true even after resume,
    // and commitBackground at that epoch is stale.
    long cap = 9007199254740991L;
    bridge.lifecycle.state.set(new LifecycleState(cap, false, null, false));
    host.controller.pause().stop();
    host.controller.restart().resume();
    assertEquals("{\"epoch\":" + cap + ",\"background\":true,\"publicationInFlight\":false}",
        value(call(bridge, "readLifecycle")).toString());
    assertError("stale_epoch", null, commit(bridge, "commitBackground", cap, JSONObject.NULL, "{}"));
  }

  @Test
  public void metaSaveAndMigrationMarkerWriteAtomicallyAndReadBack() throws Exception {
    Host host = Host.launch();
    // big is 5 MiB + 1 one-byte characters. wide is only 3 Mi characters, but each é takes two
    // bytes in UTF-8, giving 6 MiB, so the size limit applies to the encoded bytes.
    String big = new String(new char[5 * 1024 * 1024 + 1]).replace('\0', 'a');
    String wide = new String(new char[3 * 1024 * 1024]).replace('\0', '\u00e9');
    for (String name : new String[] {"GRSMetaSave", "GRSMigrationMarker"}) {
      AtomicFileStore store = (AtomicFileStore) host.bridge(name);
      assertNull(store.read());
      assertTrue(store.write("{\"v\":\"\u00e9\"}"));
      // Null, empty and oversized writes all return false and leave the previous content intact,
      // with no leftover .new file.
      for (String refused : new String[] {null, "", big, wide}) {
        assertFalse(store.write(refused));
      }
      assertEquals("{\"v\":\"\u00e9\"}", store.read());
      assertEquals("{\"v\":\"\u00e9\"}", new String(Files.readAllBytes(store.file.toPath()), StandardCharsets.UTF_8));
      assertFalse(new File(store.file.getPath() + ".new").exists());
    }
    // The migration marker is kept at an absolute path directly in filesDir.
    assertEquals(new File(host.activity.getFilesDir(), "storage-migration-fallback.json").getAbsoluteFile(),
        ((AtomicFileStore) host.bridge("GRSMigrationMarker")).file);
  }

  @Test
  public void recreatedActivityTakesOverTheRuntimeAndReadsTheSaveBack() throws Exception {
    Host host = Host.launch();
    PayloadBridge old = storage(host.activity);
    String resource = value(call(old, "putPayload", "base64", b64("avatar"))).getString("sha256");
    String progress = value(call(old, "putModulePayload", "base64", b64(snapshot(1)))).getString("sha256");
    // The manifest references both the progress snapshot and a plain resource payload.
    String saved = commit(old, JSONObject.NULL, manifest(progress, resource), progress, resource).getString("value");
    host.controller.recreate();
    MainActivity recreated = host.controller.get();
    PayloadBridge bridge = storage(recreated);
    assertNotSame(old, bridge);
    // After recreation the old bridge answers closed, while the new instance reads back everything
    // written through the old one.
    assertEquals("closed", old.submit(id(), "{}"));
    assertEquals(saved, value(call(bridge, "readManifest")).getString("sha256"));
    assertEquals(b64(snapshot(1)), call(bridge, "readPayload", "sha256", progress).getString("value"));
    assertEquals(b64("avatar"), call(bridge, "readPayload", "sha256", resource).getString("value"));
    // Starting another MainActivity closes the recreated activity's bridge. The newest bridge
    // still sees the saved manifest, because its compare-and-set with saved succeeds.
    MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("closed", bridge.submit(id(), "{}"));
    assertTrue(commit(storage(second), saved, manifest(progress), progress).getBoolean("ok"));
  }

  @Test
  public void harmlessMistakesGetTheErrorsTheCodeNames() throws Exception {
    Host host = Host.launch();
    PayloadBridge bridge = storage(host.activity);
    String sha = value(call(bridge, "putPayload", "base64", b64("x"))).getString("sha256");
    String first = commit(bridge, JSONObject.NULL, manifest(sha), sha).getString("value");
    // Makes the current manifest the bytes {}, so the payload_unverified case below passes the
    // compare-and-set and fails only on the unknown hash.
    commit(bridge, first, "{}");
    String unknown = ObjectStore.sha256Hex(bytes("never stored"));
    assertEquals("invalid", bridge.submit("not-a-request-id", "{}"));
    // Each call runs in array order as the array is built, so every case sees the state left by
    // the cases before it. 8388609 is 8 MiB + 1. A hash used as a token that no open has issued
    // gives source_closed.
    Object[][] cases = {
        {call(bridge, "readPayload", "sha256", sha.toUpperCase()), "invalid", null},
        {call(bridge, "readPayload", "sha256", unknown), "io_error", "payload_missing"},
        {commit(bridge, first, "{}"), "conflict", null},
        {commit(bridge, JSONObject.NULL, "{}"), "conflict", null},
        {commit(bridge, ObjectStore.sha256Hex(bytes("{}")), manifest(unknown), unknown), "io_error", "payload_unverified"},
        {call(bridge, "shred"), "invalid", null},
        {call(bridge, "readLegacyMeta", "token", sha, "slot", "OTHER", "offset", 0, "length", 1), "invalid", null},
        {call(bridge, "readLegacyMeta", "token", sha, "slot", "BASE", "offset", 0, "length", 8388609), "invalid", null},
        {call(bridge, "readLegacyMeta", "token", sha, "slot", "BASE", "offset", 0, "length", 1.5), "invalid", null},
        {call(bridge, "verifyLegacyMeta", "token", sha), "io_error", "source_closed"},
    };
    for (Object[] c : cases) {
      assertError((String) c[1], (String) c[2], (JSONObject) c[0]);
    }
    String id = id();
    // A malformed body is still accepted by submit, because the parse failure only appears in the
    // reply.
    assertEquals("accepted", bridge.submit(id, "not json"));
    assertError("invalid", null, reply(id));
  }

  // MainActivity's content view holds a container whose first child is the WebView; the bridge is
  // the interface registered on it as GRSStorage.
  private static PayloadBridge storage(MainActivity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    return (PayloadBridge) shadowOf(web).getJavascriptInterface("GRSStorage");
  }

  private static String id() {
    return "0123456789abcdef0123456789abcdef." + (++seq);
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static String b64(String text) {
    return Base64.encodeToString(bytes(text), Base64.NO_WRAP);
  }

  private static String snapshot(int level) {
    return HEADER + ",\"value\":{\"level\":" + level + "}}";
  }

  private static String manifest(String... hashes) {
    return new JSONArray(Arrays.asList(hashes)).toString();
  }

  // Plain commit passes no epoch. putOpt drops a null value, so the key is absent, whereas
  // JSONObject.NULL is sent as JSON null.
  private static JSONObject commit(PayloadBridge bridge, Object expected, String manifest, String... hashes)
      throws Exception {
    return commit(bridge, "commit", null, expected, manifest, hashes);
  }

  private static JSONObject commit(PayloadBridge bridge, String op, Long epoch, Object expected, String manifest,
      String... hashes) throws Exception {
    // hashes lists the payloads the manifest refers to, and the manifest itself travels
    // base64-encoded.
    return call(bridge, op, "epoch", epoch, "expected", expected, "hashes", new JSONArray(Arrays.asList(hashes)),
        "base64", b64(manifest));
  }

  private static JSONObject call(PayloadBridge bridge, String op, Object... fields) throws Exception {
    JSONObject request = new JSONObject().put("op", op);
    // fields are key/value pairs, so their count must be even.
    for (int i = 0; i < fields.length; i += 2) {
      request.putOpt((String) fields[i], fields[i + 1]);
    }
    String id = id();
    assertEquals("accepted", bridge.submit(id, request.toString()));
    return reply(id);
  }

  private static JSONObject value(JSONObject reply) throws Exception {
    // On failure the whole reply is printed, so an error reason is visible.
    assertTrue(reply.toString(), reply.getBoolean("ok"));
    return reply.getJSONObject("value");
  }

  private static void assertError(String error, String reason, JSONObject reply) {
    assertEquals(reply.toString(), error, reply.optString("error"));
    // A reply without a reason key counts as a null reason, so passing null asserts that the key
    // is absent.
    assertEquals(reply.toString(), reason, reply.has("reason") ? reply.optString("reason") : null);
  }

  // Waits up to 5 s for the id to leave pendingIds, then requires that no recorded script ever
  // carried that id.
  private static void assertDropped(PayloadBridge bridge, JSONObject request) throws Exception {
    String id = id();
    assertEquals("accepted", bridge.submit(id, request.toString()));
    long deadline = System.currentTimeMillis() + 5000;
    while (pending(bridge, id)) {
      assertTrue(System.currentTimeMillis() < deadline);
      Host.idle();
      Thread.sleep(2);
    }
    for (String script : RecordingWebView.scripts) {
      assertFalse(script, script.contains(id));
    }
  }

  private static boolean pending(PayloadBridge bridge, String id) {
    // pendingIds is read under the bridge's monitor.
    synchronized (bridge) {
      return bridge.pendingIds.contains(id);
    }
  }

  // Polls for up to 5 s, idling the host and rescanning all recorded scripts on each pass. Scripts
  // are never removed, so a match is recognised by its exact id token followed by a comma.
  private static JSONObject reply(String id) throws Exception {
    long deadline = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < deadline) {
      Host.idle();
      for (String script : RecordingWebView.scripts) {
        if (script.startsWith(REPLY)) {
          JSONTokener tokens = new JSONTokener(script.substring(REPLY.length()));
          if (id.equals(tokens.nextValue()) && tokens.nextClean() == ',') {
            return new JSONObject((String) tokens.nextValue());
          }
        }
      }
      Thread.sleep(2);
    }
    throw new AssertionError("no reply to " + id);
  }

  /** Robolectric's libcore Linux stats a missing path as an empty file and cannot open a directory; this answers as a device does. */
  @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
  public static class DeviceLinux extends ShadowLinux {
    /**
     * volatile, so a path set by the test thread is seen by whichever thread opens files.
     */
    static volatile String failOpen;
    /**
     * Maps each fake directory descriptor to its path. The map compares descriptors by identity
     * and is synchronized for access from several threads.
     */
    private static final Map<FileDescriptor, String> DIRS = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    @Override
    public StructStat stat(String path) throws ErrnoException {
      return attributes(path);
    }

    @Implementation
    @Override
    protected StructStat lstat(String path) throws ErrnoException {
      return attributes(path, LinkOption.NOFOLLOW_LINKS);
    }

    @Implementation
    @Override
    protected StructStat fstat(FileDescriptor fd) throws ErrnoException {
      String path = DIRS.get(fd);
      return path == null ? super.fstat(fd) : attributes(path);
    }

    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
      if (path.equals(failOpen)) throw new ErrnoException("open", OsConstants.EACCES);
      // Regular files use the real open. A directory gets an unbacked descriptor that is
      // remembered so that fstat can answer from the path.
      if (!new File(path).isDirectory()) return super.open(path, flags, mode);
      FileDescriptor fd = new FileDescriptor();
      DIRS.put(fd, path);
      return fd;
    }

    @Implementation
    protected void close(FileDescriptor fd) {
      // Forgets the descriptor's directory mapping.
      DIRS.remove(fd);
    }

    /**
     * Builds the stat record from the host's unix attributes, with a fixed block size of 4096 and
     * 0 blocks. A missing path raises ENOENT instead of appearing as an empty file, and any other
     * failure raises EIO.
     */
    private static StructStat attributes(String path, LinkOption... options) throws ErrnoException {
      try {
        Map<String, Object> a = Files.readAttributes(Paths.get(path), "unix:*", options);
        return new StructStat((Long) a.get("dev"), (Long) a.get("ino"), (Integer) a.get("mode"),
            (Integer) a.get("nlink"), (Integer) a.get("uid"), (Integer) a.get("gid"), (Long) a.get("rdev"),
            (Long) a.get("size"), time(a.get("lastAccessTime")), time(a.get("lastModifiedTime")),
            time(a.get("ctime")), 4096, 0);
      } catch (NoSuchFileException e) {
        throw new ErrnoException("stat", OsConstants.ENOENT);
      } catch (IOException e) {
        throw new ErrnoException("stat", OsConstants.EIO);
      }
    }

    private static StructTimespec time(Object value) {
      long nanos = ((FileTime) value).to(TimeUnit.NANOSECONDS);
      // floorDiv and floorMod keep the nanosecond part between 0 and 999999999 for times before
      // the epoch. For example, −1 ns becomes −1 s plus 999999999 ns.
      return new StructTimespec(Math.floorDiv(nanos, 1_000_000_000L), Math.floorMod(nanos, 1_000_000_000L));
    }
  }
}
