/*
 * Drives the commercial SDK end to end through its page bridge: each test launches MainActivity
 * with Host, posts JSON messages as the page would, and then inspects three outputs. These are the
 * native messages scripted back into the WebView, the events and user properties recorded by the
 * analytics client, and the "grs_commercial_v1" shared preferences. Much SDK state lives in
 * statics (the GrsSdk instance, pause flag, app session, App instances, remote-config server
 * values and the meta browser fallback config), so reset runs before every test to keep results
 * independent of test order. Time-dependent behaviour such as fetch intervals, session timeouts
 * and realtime publishes is reached by idling the Robolectric main looper for set durations.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import app.ads.GrsAnalytics2;
import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;
import app.firebase.App;
import app.remoteconfig.RemoteConfig;

import com.google.android.gms.internal.measurement.z7_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystem;

/**
 * Robolectric instruments the listed packages and applies the RecordingWebView shadow, so scripts
 * the SDK evaluates in its WebView are captured for Host.delivered to parse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class, instrumentedPackages = {"app.ads", "app.configfetch", "lifecycle"})
public class GrsSdkTest {
  // A 40-character lowercase hex id, the shape the identity test accepts as is.
  static final String CUID = "0123456789abcdef0123456789abcdef01234567";

  @Before
  public void reset() {
    // Clearing the singleton lets the first message of each test start a fresh SDK; otherwise the
    // previous test's instance would answer.
    GrsSdk.instance = null;
    GrsSdk.paused = false;
    GrsSdk.appSession.openedAtMs = 0L;
    // App.INSTANCES is cleared under App.LOCK, the same lock the cases loop below takes.
    synchronized (App.LOCK) {
      App.INSTANCES.clear();
    }
    RemoteConfig.server.clear();
    // Recorded events are two parallel lists, names and parameter bundles matched by index, so
    // both are cleared together.
    z7_2 client = firebase();
    client.eventNames.clear();
    client.eventParams.clear();
    client.userProperties.clear();
    FirebaseCrashlytics.getInstance().recorded.clear();
    // Restores the baseline object itself, which the rejection test compares by identity with
    // assertSame.
    PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG = PlayGamesBridge.META_BROWSER_FALLBACK_BASELINE_CONFIG;
    // Keeps the autotrack upload worker (events.example) from starting in these tests.
    GrsAnalytics2.initialized = true;
  }

  @Test
  public void firstMessageStartsTheSdkOnceAndInitializeReplaysTheState() throws Exception {
    Host host = Host.launch();
    // The first initialize message creates the SDK, sets its cuid and stores it; the state
    // replayed on initialize reaches the page as one command each for foreground open,
    // connectivity and rewarded availability.
    host.post("command", "initialize_commercial", new JSONObject().put("cuid", CUID));
    GrsSdk sdk = GrsSdk.instance;
    assertEquals(CUID, sdk.cuid);
    assertEquals(CUID, prefs().getString("identity.cuid", null));
    assertEquals(List.of(false), values(Host.commands("app_foreground_open"), "ad_presenting"));
    // At start the single connectivity report says offline.
    assertEquals(List.of(true), values(Host.commands("network_connectivity"), "offline"));
    assertEquals(List.of("unavailable"), values(Host.commands("rewarded_ad_availability"), "status"));
    List<JSONObject> identity = messages("OnSdkIdentity");
    assertEquals(CUID, identity.get(0).getString("cuid"));
    // The Firebase app instance id arrives asynchronously and is published again.
    assertEquals(firebase().appInstanceId, identity.get(identity.size() - 1).getString("appInstanceId"));

    // Built as a raw string so request_id sits at the top level of the message, beside event_type
    // and event_name; the reply echoes it back.
    host.post(new JSONObject().put("event_type", "command").put("event_name", "request_remote_config_refresh")
        .put("request_id", "r-7").toString());
    // A later message is handled by the running instance rather than starting another.
    assertSame(sdk, GrsSdk.instance);
    JSONObject refresh = last("remote_config_updated");
    // No server values are set in this test, so the refresh reports the bundled source.
    assertEquals("bundled", refresh.getJSONObject("payload").getString("remote_config_source"));
    assertEquals("r-7", refresh.getString("request_id"));

    // The delivered count before and after shows an unknown command name sends nothing to the
    // page.
    int delivered = Host.delivered().size();
    host.post("command", "no_such_command", new JSONObject());
    assertEquals(delivered, Host.delivered().size());
  }

  @Test
  public void storedIdentityWinsAndAnInvalidOneRefusesToStart() throws Exception {
    Host host = Host.launch();
    String other = "ffffffffffffffffffffffffffffffffffffffff";
    // stored id, suggested id -> the cuid in use (null: the SDK does not start)
    String[][] cases = {{"", CUID, CUID}, {other, CUID, other}, {"", "ABC", "*"}, {"", CUID.toUpperCase(), "*"},
        {CUID.toUpperCase(), CUID, null}, {"1234", "", null}};
    for (String[] c : cases) {
      // Each case needs its own start, so the loop clears the singleton and App instances as reset
      // does.
      GrsSdk.instance = null;
      synchronized (App.LOCK) {
        App.INSTANCES.clear();
      }
      // commit writes synchronously, so the stored id is in place before the message arrives.
      prefs().edit().clear().putString("identity.cuid", c[0]).commit();
      host.post("command", "initialize_commercial", new JSONObject().put("cuid", c[1]));
      if (c[2] == null) {
        // The stored id is the failure message, naming the case that failed.
        assertNull(c[0], GrsSdk.instance);
        assertEquals(c[0], prefs().getString("identity.cuid", null));
        continue;
      }
      String cuid = GrsSdk.instance.cuid;
      // Every case that starts ends with 40 lowercase hex characters, whichever source the id came
      // from.
      assertTrue(cuid, cuid.matches("[0-9a-f]{40}"));
      if (!c[2].equals("*")) {
        assertEquals(c[2], cuid);
      }
      // The id in use is written back to preferences, replacing the stored one.
      assertEquals(cuid, prefs().getString("identity.cuid", null));
    }
  }

  @Test
  public void analyticsEventsUserPropertiesAndWebExceptionsReachFirebase() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject().put("cuid", CUID));
    // One payload tests renaming, type conversion, dropping and trimming at once: level fields, a
    // boolean, a nested object and 30 extra p keys.
    JSONObject level = new JSONObject().put("level_id", 1).put("level_source_id", 12).put("stars", true)
        .put("nested", new JSONObject());
    for (int i = 0; i < 30; i++) {
      level.put(String.format("p%02d", i), "v" + i);
    }
    host.post("analytics_event", "level_complete", level);
    host.post("analytics_event", "level_complete", level);
    host.post("analytics_event", "tray_opened", new JSONObject().put("tray", 2));

    // level_complete is logged to Firebase as level_end and never under its own name.
    assertFalse(firebase().eventNames.contains("level_complete"));
    // Only the first level_end is checked, though two identical level_complete messages were
    // posted.
    Bundle end = events("level_end").get(0);
    // The bundle holds exactly 25 parameters: the extras stop after p14 and the nested object is
    // dropped.
    assertEquals(25, end.size());
    assertEquals(CUID, end.getString("cuid"));
    assertEquals("grs_1", end.getString("analytics_schema_version"));
    // success is set to 1 for level_complete although the payload had none, and level_id arrives
    // as level_index.
    assertEquals(1L, end.getLong("success"));
    assertEquals(1L, end.getLong("level_index"));
    // level_source_id 12 is reported as the "mainline" source.
    assertEquals("mainline", end.getString("source"));
    // The boolean true becomes the long 1.
    assertEquals(1L, end.getLong("stars"));
    assertFalse(end.containsKey("nested") || end.containsKey("client_event_id"));
    assertTrue(end.containsKey("p14") && !end.containsKey("p15"));
    assertEquals(2L, events("tray_opened").get(0).getLong("tray"));
    // Attribution events are queued once per level and once for the tutorial.
    assertEquals(1, queued("af_level_achieved").size());
    assertEquals(1, queued("af_completed_tutorial").size());

    host.post("native_service_request", "set_analytics_user_property",
        new JSONObject().put("name", "favorite_room").put("value", "attic"));
    // A string value sets the property; posting JSONObject.NULL as the value removes it again.
    assertEquals("attic", firebase().userProperties.get("favorite_room"));
    host.post("native_service_request", "set_analytics_user_property",
        new JSONObject().put("name", "favorite_room").put("value", JSONObject.NULL));
    assertFalse(firebase().userProperties.containsKey("favorite_room"));

    host.post("native_service_request", "record_web_exception", new JSONObject().put("exception_type", "TypeError"));
    List<Throwable> recorded = FirebaseCrashlytics.getInstance().recorded;
    // The most recent recorded throwable carries the exception type behind a "WebView:" prefix.
    assertEquals("WebView:TypeError", recorded.get(recorded.size() - 1).getMessage());
  }

  @Test
  public void levelAttributionEventsAreQueuedOncePerLevel() throws Exception {
    Host host = Host.launch();
    // No cuid is sent here; nothing below depends on which id is used.
    host.post("command", "initialize_commercial", new JSONObject());
    // name, level_id, level_source_id (0: none), success, af_level of the newly queued event (0: none)
    Object[][] cases = {{"level_end", 3, 0, false, 0}, {"level_end", 3, 0, 1, 3}, {"level_end", 3, 0, true, 0},
        {"level_complete", 4, 12, null, 4}, {"level_complete", 9, 12, null, 0}, {"level_complete", 5, 2.5, null, 5},
        {"level_start", 6, 0, true, 0}};
    List<Integer> expected = new ArrayList<>();
    for (Object[] c : cases) {
      host.post("analytics_event", (String) c[0], new JSONObject().put("level_id", c[1])
          .put("level_source_id", c[2]).putOpt("success", c[3]));
      if ((int) c[4] != 0) {
        expected.add((int) c[4]);
      }
      List<Integer> levels = new ArrayList<>();
      for (JSONObject properties : queued("af_level_achieved")) {
        levels.add(properties.getInt("af_level"));
      }
      // Queued events come from a preferences map with no defined order, so levels are sorted
      // before the comparison.
      levels.sort(null);
      // The failure message names the event and level of the failing case.
      assertEquals(c[0] + " " + c[1], expected, levels);
    }
    // None of the cases above, whose levels are all 3 or higher, queues the tutorial event.
    assertEquals(0, queued("af_completed_tutorial").size());
    // Either level_id 1 or level_index 1 counts as the tutorial level, and the second such event
    // does not queue it again.
    host.post("analytics_event", "level_complete", new JSONObject().put("level_id", 1));
    host.post("analytics_event", "level_complete", new JSONObject().put("level_index", 1));
    assertEquals(1, queued("af_completed_tutorial").size());
  }

  @Test
  public void adImpressionParametersAreNormalised() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    StringBuilder longText = new StringBuilder();
    for (int i = 0; i < 120; i++) {
      longText.append('x');
    }
    // Each field checks one normalisation rule, traced in the assertions below.
    JSONObject impression = new JSONObject().put("value", 3).put("ad_platform", "AppLovin")
        .put("ad_format", "REWARDED").put("ad_source", "AdMob").put("show_id", "s-1").put("revenue_precision", " ")
        .put("1bad", "x").put("note", longText);
    host.post("analytics_event", "ad_impression", impression);
    Bundle sent = events("ad_impression").get(0);
    // The integer 3 is sent as the double 3.0.
    assertEquals(3.0, sent.getDouble("value"), 0.0);
    // "AppLovin" maps to "applovin_max", while format and source are only lowercased.
    assertEquals("applovin_max", sent.getString("ad_platform"));
    assertEquals("rewarded", sent.getString("ad_format"));
    assertEquals("admob", sent.getString("ad_source"));
    // show_id is renamed revenue_event_id.
    assertEquals("s-1", sent.getString("revenue_event_id"));
    // The 120-character text is cut to 100; the blank value and the key starting with a digit are
    // dropped.
    assertEquals(100, sent.getString("note").length());
    assertFalse(sent.containsKey("revenue_precision") || sent.containsKey("1bad"));
  }

  @Test
  public void remoteConfigDefaultsFetchAndCommandsReachThePage() throws Exception {
    // Only some keys count as game config: the remote map below has three keys, so the "_07" and
    // "_10001" choice keys, the ab_ key, the cache interval and the unrelated key are left out.
    RemoteConfig.server.putAll(Map.of("game_vc23_basket_ui", "basket", "game_review_prompt_level", "5",
        "game_remote_level_choice_7", "a", "game_remote_level_choice_07", "b", "game_remote_level_choice_10001", "c",
        "ab_bgm_v1", "arm_b", "other_key", "x", "grs_android_ad_cache_check_interval_seconds", "300"));
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    Map<String, Object> remote = Map.of("game_vc23_basket_ui", "basket", "game_review_prompt_level", "5",
        "game_remote_level_choice_7", "a");
    // The cached stage has no remote values yet; in-app defaults are never reported as assignments.
    assertEquals(List.of("cache", "fetch"), values(Host.commands("game_config"), "stage"));
    // The fetch stage reports exactly the three-key remote map.
    assertEquals(remote, toMap(Host.commands("game_config").get(1).getJSONObject("values")));
    JSONObject ab = last("ab_remote_config").getJSONObject("payload");
    assertEquals("fetched", ab.getString("stage"));
    // Only the ab_ key appears in the A/B payload, under the "fetched" stage.
    assertEquals("{\"ab_bgm_v1\":\"arm_b\"}", ab.getJSONObject("values").toString());
    // The cache-check default (120 s) applies first, then the fetched 300 s.
    List<Bundle> cache = events("ad_cache_config");
    assertEquals(List.of(120L, 300L), List.of(cache.get(0).getLong("check_interval_seconds"),
        cache.get(1).getLong("check_interval_seconds")));
    // The bundled default is logged first and the remote value second.
    assertEquals(List.of("bundled", "remote"), List.of(cache.get(0).getString("source"), cache.get(1).getString("source")));

    // request_game_config answers with the fetched values under the "request" stage.
    host.post("command", "request_game_config", new JSONObject());
    JSONObject requested = last("game_config").getJSONObject("payload");
    assertEquals("request", requested.getString("stage"));
    assertEquals(remote, toMap(requested.getJSONObject("values")));

    // refresh_experiment_config fetches again once the 60 s minimum interval has passed.
    RemoteConfig.server.put("game_vc23_basket_ui", "compact");
    // 61 seconds passes the 60-second minimum, so the refresh below fetches the changed value.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    host.post("command", "refresh_experiment_config", new JSONObject());
    assertEquals("compact", last("game_config").getJSONObject("payload").getJSONObject("values")
        .getString("game_vc23_basket_ui"));
  }

  @Test
  public void realtimeUpdatesApplyTheExperimentValues() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    GrsSdk sdk = GrsSdk.instance;
    later();
    String policy = "{\"schema_version\":1,\"enabled\":true,\"experiment_id\":\"android_ad_tier_policy_v1\","
        + "\"round\":1,\"variant\":\"treatment\",\"policy\":\"optimized_v2\"}";
    // One publish carries an accepted value for each setting updated in realtime: the tier policy
    // JSON, a 600-second cache interval, dual write off, the fallback bits and round "0042".
    RemoteConfig.publish(Map.of("game_vc23_basket_ui", "basket", "grs_android_ad_tier_policy_v1", policy,
        "grs_android_ad_cache_check_interval_seconds", "600", "grs_autotrack_dual_write_enabled_v1", "false",
        "ab_meta_browser_fallback_v1", "guarded", "ab_round_meta_browser_fallback_v1", "0042"));
    // The update is handled through the main looper, so idle before checking.
    Host.idle();
    JSONObject game = last("game_config").getJSONObject("payload");
    assertEquals("realtime", game.getString("stage"));
    assertEquals("basket", game.getJSONObject("values").getString("game_vc23_basket_ui"));
    assertEquals("realtime", last("ab_remote_config").getJSONObject("payload").getString("stage"));
    assertEquals("treatment", sdk.adTierPolicy.current.d);
    // The accepted policy JSON is stored exactly as published.
    assertEquals(policy, prefs().getString("ads.tier_policy.v1", null));
    Bundle cache = events("ad_cache_config").get(events("ad_cache_config").size() - 1);
    assertEquals(600L, cache.getLong("check_interval_seconds"));
    assertEquals("600", prefs().getString("ads.cache_check_seconds", null));
    assertFalse(sdk.autotrackPolicy.dualWriteEnabled);
    assertEquals("false", prefs().getString("autotrack.enabled.v1", null));
    assertEquals("guarded", PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG.bits);
    // The round "0042" is read as 42.
    assertEquals(42, PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG.bitPosition);
  }

  @Test
  public void rejectedExperimentValuesLeaveTheCurrentOnes() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    GrsSdk sdk = GrsSdk.instance;
    later();
    // The policy JSON differs from the accepted one only in giving schema_version as a string;
    // every value here is rejected and the current settings stay, as the assertions show.
    RemoteConfig.publish(Map.of("grs_android_ad_tier_policy_v1",
        "{\"schema_version\":\"1\",\"enabled\":true,\"experiment_id\":\"android_ad_tier_policy_v1\",\"round\":1,"
            + "\"variant\":\"treatment\",\"policy\":\"optimized_v2\"}",
        "grs_android_ad_cache_check_interval_seconds", "0", "grs_autotrack_dual_write_enabled_v1", "yes",
        "ab_meta_browser_fallback_v1", "Control", "ab_round_meta_browser_fallback_v1", "1"));
    Host.idle();
    assertEquals("unassigned", sdk.adTierPolicy.current.d);
    assertNull(prefs().getString("ads.tier_policy.v1", null));
    Bundle cache = events("ad_cache_config").get(events("ad_cache_config").size() - 1);
    assertEquals("invalid", cache.getString("result"));
    // After a rejected interval the config is logged as invalid with the 120-second default.
    assertEquals(120L, cache.getLong("check_interval_seconds"));
    assertTrue(sdk.autotrackPolicy.dualWriteEnabled);
    assertSame(PlayGamesBridge.META_BROWSER_FALLBACK_BASELINE_CONFIG, PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG);
  }

  @Test
  public void foregroundChangesOpenAndEndSessions() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    // A cold start logs app_open then app_session_start, in that order.
    assertEquals(List.of("app_open", "app_session_start"), sessionEvents());
    String session = events("app_open").get(0).getString("session_id");
    assertEquals("cold_start", events("app_open").get(0).getString("source"));

    // Pausing ends the session with the reason "background".
    host.controller.pause();
    Bundle end = events("app_session_end").get(0);
    assertEquals(session, end.getString("session_id"));
    assertEquals("background", end.getString("reason"));
    // Ten minutes in the background is short enough that resuming keeps the session id and logs no
    // new session start.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    host.controller.resume();
    Bundle again = events("app_open").get(1);
    assertEquals(List.of(session, "foreground"), List.of(again.getString("session_id"), again.getString("source")));
    assertEquals(1, events("app_session_start").size());
    // A resume without leaving the app keeps the open time the page is told again on reload.
    long opened = last("app_foreground_open").getJSONObject("payload").getLong("opened_at_ms");
    // Posting initialize again resends the foreground-open command with the unchanged
    // opened_at_ms.
    host.post("command", "initialize_commercial", new JSONObject());
    assertEquals(opened, last("app_foreground_open").getJSONObject("payload").getLong("opened_at_ms"));

    // Stopping after the pause, then 31 minutes, is long enough that the restart begins a new
    // session with a new id.
    host.controller.pause().stop();
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
    // The clock is read before the restart; nothing advances it before the open, so the new
    // opened_at_ms equals this value.
    long now = ShadowSystem.currentTimeMillis();
    host.controller.restart().resume();
    Host.idle();
    assertEquals(2, events("app_session_start").size());
    assertNotEquals(session, events("app_session_start").get(1).getString("session_id"));
    assertEquals(now, last("app_foreground_open").getJSONObject("payload").getLong("opened_at_ms"));
  }

  @Test
  public void networkCallbacksTellThePageWhenConnectivityChanges() throws Exception {
    Host host = Host.launch();
    host.post("command", "initialize_commercial", new JSONObject());
    ConnectivityManager manager =
        (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    Network network = manager.getActiveNetwork();
    // Capabilities with internet and not-VPN make the active network count as online.
    NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    shadowOf(manager).setNetworkCapabilities(network, online);
    // Each registered callback is called directly, over a copy of the list so changes to the
    // registrations during a call do not disturb the loop.
    for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
      callback.onCapabilitiesChanged(network, online);
    }
    Host.idle();
    // Index 0 is the offline report sent at initialize; index 1 is the report from this change.
    assertEquals(false, values(Host.commands("network_connectivity"), "offline").get(1));
    // Clearing the active network info and then calling onLost makes the last report offline.
    shadowOf(manager).setActiveNetworkInfo(null);
    for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
      callback.onLost(network);
    }
    Host.idle();
    List<Object> offline = values(Host.commands("network_connectivity"), "offline");
    assertEquals(true, offline.get(offline.size() - 1));
  }

  /** The stand-in server publishes a second later than the first fetch. */
  private static void later() {
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static z7_2 firebase() {
    return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).a;
  }

  private static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("grs_commercial_v1", 0);
  }

  // Walks the parallel name and parameter lists by index, so bundles come back in logging order.
  private static List<Bundle> events(String name) {
    List<Bundle> out = new ArrayList<>();
    z7_2 client = firebase();
    for (int i = 0; i < client.eventNames.size(); i++) {
      if (name.equals(client.eventNames.get(i))) {
        out.add(client.eventParams.get(i));
      }
    }
    return out;
  }

  /** Properties of the queued attribution events with that name. */
  private static List<JSONObject> queued(String name) throws Exception {
    List<JSONObject> out = new ArrayList<>();
    for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
      // Only preferences keys starting with "af.event." hold queued attribution events, each a
      // JSON string with a name and properties.
      JSONObject event = entry.getKey().startsWith("af.event.") ? new JSONObject((String) entry.getValue()) : null;
      if (event != null && name.equals(event.getString("name"))) {
        out.add(event.getJSONObject("properties"));
      }
    }
    return out;
  }

  private static List<String> sessionEvents() {
    List<String> out = new ArrayList<>(firebase().eventNames);
    // retainAll keeps order and repeats, giving the sequence of session events as logged.
    out.retainAll(List.of("app_open", "app_session_start", "app_session_end"));
    return out;
  }

  private static List<JSONObject> messages(String method) {
    List<JSONObject> out = new ArrayList<>();
    // Each delivered message is {method, event}; only the method name is matched.
    for (Object[] message : Host.delivered()) {
      if (method.equals(message[0])) {
        out.add((JSONObject) message[1]);
      }
    }
    return out;
  }

  private static JSONObject last(String commandName) {
    JSONObject found = null;
    for (JSONObject event : messages("OnNativeCommand")) {
      if (commandName.equals(event.optString("command_name"))) {
        // Later matches overwrite earlier ones, so the last matching command wins; null when none
        // match.
        found = event;
      }
    }
    return found;
  }

  private static List<Object> values(List<JSONObject> payloads, String key) {
    List<Object> out = new ArrayList<>();
    for (JSONObject payload : payloads) {
      // opt gives null for a missing key, so the list keeps one entry per payload.
      out.add(payload.opt(key));
    }
    return out;
  }

  private static Map<String, Object> toMap(JSONObject object) {
    // Putting the keys in a map lets assertEquals compare contents regardless of key order; nested
    // values stay JSON objects.
    Map<String, Object> map = new java.util.HashMap<>();
    for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, object.opt(key));
    }
    return map;
  }
}
