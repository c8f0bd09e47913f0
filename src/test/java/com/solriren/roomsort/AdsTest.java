/*
 * Drives the app's ad layer end to end under Robolectric. Each test launches the Host activity,
 * posts JSON native_service_request messages as the page would, and advances the main looper and
 * the session tracker's executor. It then reads what reached the page from Host.delivered and what
 * analytics logged through the shared FirebaseAnalytics recorder. Static switches on
 * MaxFullscreenAd (no fill, silent callbacks, display time, revenue) and UserMessagingPlatform's
 * debug geography shape each scenario. reset puts these and the other static singletons back
 * before every test.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import app.ads.GrsSdk;
import app.ads.WebMessageBridge;
import app.firebase.App;
import app.remoteconfig.RemoteConfig;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AdsTest {
  /**
   * DUAL is the cuid most tests start with; SINGLE is used only by the single-slot backoff test.
   */
  static final String DUAL = "1111111111111111111111111111111111111111"; // bucket 13
  static final String SINGLE = "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb"; // bucket 1

  /**
   * Static state outlives each test in the same JVM, so every singleton and switch is put back
   * here. The tier policy test also calls this between its two cases.
   */
  @Before
  public void reset() throws Exception {
    // With no instance, the next page message builds a new GrsSdk.
    GrsSdk.instance = null;
    RemoteConfig.server.clear();
    App.INSTANCES.clear();
    MaxFullscreenAd.noFill = false;
    MaxFullscreenAd.silent = false;
    MaxFullscreenAd.displayMs = 0L;
    MaxFullscreenAd.revenue = 0.002;
    UserMessagingPlatform.debugGeography = 0;
    // Analytics events sit in two lists read by index, so both are cleared together to stay
    // aligned.
    FirebaseAnalytics.getInstance(null).a.eventNames.clear();
    FirebaseAnalytics.getInstance(null).a.eventParams.clear();
    ((Map<?, ?>) field(MaxRewardedAd.class, "INSTANCES")).clear();
    // The UMP info is a private static, nulled through reflection so no consent state carries into
    // the next test.
    Field info = UserMessagingPlatform.class.getDeclaredField("info");
    info.setAccessible(true);
    info.set(null, null);
  }

  @Test
  public void interstitialShowsThroughMaxOnceTheGateOpens() throws Exception {
    Host host = start(DUAL);
    assertTrue(AppLovinSdk.getInstance(host.activity).isInitialized());
    // Once start has settled, the gate reports MAX as ready.
    assertTrue(last("privacy_gate_updated", "").getBoolean("max_ready"));
    // With displayMs at 0, the ad displays and hides straight away.
    send(host, "request_interstitial_ad", "i1", new JSONObject().put("completed_level_id", 1));
    assertEquals(List.of("displayed", "hidden"), phases("i1"));
    JSONObject result = last("interstitial_ad_result", "i1");
    assertTrue(result.getBoolean("success"));
    assertEquals("hidden", result.getString("result"));
  }

  @Test
  public void interstitialRequestsAreRefusedAsTheChecksSay() throws Exception {
    Host host = start(DUAL);
    // This first request shows an ad, so every case below is judged just after a show.
    send(host, "request_interstitial_ad", "first", new JSONObject().put("completed_level_id", 1));
    // The cases run in turn on the same host. A past expires_at_ms answers timeout. A missing,
    // zero or level-2 request right after the show hits frequency_cap, as does a 12.5 s
    // protection. A protection of 0 lets the level-2 request show.
    Object[][] cases = {
        {new JSONObject().put("completed_level_id", 2).put("expires_at_ms", 1L), "timeout"},
        {new JSONObject(), "frequency_cap"},
        {new JSONObject().put("completed_level_id", 0), "frequency_cap"},
        {new JSONObject().put("completed_level_id", 2), "frequency_cap"},
        {new JSONObject().put("completed_level_id", 2).put("interstitial_protect_seconds", 12.5), "frequency_cap"},
        {new JSONObject().put("completed_level_id", 2).put("interstitial_protect_seconds", 0), "hidden"},
    };
    for (int i = 0; i < cases.length; i++) {
      send(host, "request_interstitial_ad", "r" + i, (JSONObject) cases[i][0]);
      assertEquals("case " + i, cases[i][1], last("interstitial_ad_result", "r" + i).getString("result"));
    }
  }

  @Test
  public void adsStartWhenTheConfigHasNoMetaAppId() throws Exception {
    online();
    Host host = Host.launch();
    host.controller.windowFocusChanged(true);
    // The page's first message builds the SDK from the bundled config.
    host.post("analytics_event", "app_open", new JSONObject().put("cuid", DUAL));
    // Blanks the Meta app id in the loaded config before ads start.
    GrsSdk.instance.config.put("facebookId", "");
    send(host, "initialize_commercial", "", new JSONObject().put("cuid", DUAL));
    settle();
    send(host, "request_rewarded_ad", "r", null);
    assertEquals("rewarded", last("rewarded_ad_result", "r").getString("result"));
  }

  @Test
  public void consentGivenBeforeMaxStartsDoesNotBlockLoads() throws Exception {
    // With the debug geography set, consent is settled before MAX starts. The rewarded request
    // below still gets an ad, so that early consent does not hold loads back.
    UserMessagingPlatform.debugGeography = 1;
    Host host = start(DUAL);
    assertEquals(3, last("privacy_gate_updated", "").getInt("ump_status"));
    send(host, "request_rewarded_ad", "r", null);
    assertEquals("rewarded", last("rewarded_ad_result", "r").getString("result"));
  }

  @Test
  public void offlineWithNothingLoadedAnswersOffline() throws Exception {
    // online() is not called, so the shadow network has no internet capability.
    Host host = Host.launch();
    host.controller.windowFocusChanged(true);
    send(host, "initialize_commercial", "", null);
    settle();
    send(host, "request_rewarded_ad", "o", null);
    assertEquals("offline", last("rewarded_ad_result", "o").getString("result"));
    assertTrue(last("network_connectivity", "").getBoolean("offline"));
  }

  @Test
  public void requestBeforeConsentIsResolvedAnswersConsentRequired() throws Exception {
    online();
    Host host = Host.launch();
    host.controller.windowFocusChanged(true);
    // Both messages reach the GRSSdk bridge before the looper runs, so the interstitial request is
    // handled before consent is resolved.
    WebMessageBridge bridge = (WebMessageBridge) host.bridge("GRSSdk");
    bridge.postMessage(message("initialize_commercial", "", new JSONObject()));
    bridge.postMessage(message("request_interstitial_ad", "c", new JSONObject().put("completed_level_id", 2)));
    Host.idle();
    assertEquals("consent_required", last("interstitial_ad_result", "c").getString("result"));
  }

  @Test
  public void requestWhileMaxStartsOrLoadsAnswersInitializingThenLoading() throws Exception {
    MaxFullscreenAd.noFill = true;
    online();
    Host host = Host.launch();
    send(host, "initialize_commercial", "", new JSONObject().put("cuid", DUAL));
    CountDownLatch hold = new CountDownLatch(1);
    // Blocks the session tracker's executor, so MAX's initialization cannot finish and the request
    // below finds it still initializing.
    GrsSdk.instance.sessionTracker.executor.execute(() -> awaitQuietly(hold));
    host.controller.windowFocusChanged(true);
    send(host, "request_rewarded_ad", "a", null);
    assertEquals("initializing", last("rewarded_ad_result", "a").getString("result"));
    // Releasing the latch lets initialization finish, and with noFill the first load fails.
    hold.countDown();
    settle();
    send(host, "request_rewarded_ad", "b", null);
    JSONObject loading = last("rewarded_ad_result", "b");
    assertEquals("loading", loading.getString("result"));
    // The slot's last load error rides along with the loading answer.
    assertEquals(204, loading.getInt("slot_error_code"));
    MaxFullscreenAd.noFill = false;
    // Fill is back on, and three seconds cover the first retry.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    send(host, "request_rewarded_ad_cache", "", null);
    send(host, "request_rewarded_ad", "c", null);
    assertEquals("rewarded", last("rewarded_ad_result", "c").getString("result"));
  }

  @Test
  public void rewardedGrantIsRedeliveredUntilAcked() throws Exception {
    Host host = start(DUAL);
    send(host, "request_rewarded_ad", "r1", new JSONObject().put("reward_context", "tray:3"));
    // MAX receives custom data as JSON. At 0.002 USD per impression, the ecpm is 0.002 × 1000 =
    // 2.0.
    JSONObject custom = new JSONObject(MaxFullscreenAd.lastCustomData);
    assertEquals(2.0, custom.getDouble("ecpm"), 1e-9);
    assertEquals(4, custom.getInt("placement"));
    // The show_id sent to MAX is the one reported on the lifecycle event.
    assertEquals(last("ad_presentation_lifecycle", "r1").getString("show_id"), custom.getString("show_id"));
    assertEquals("23", custom.getString("vc"));
    JSONObject result = last("rewarded_ad_result", "r1");
    assertEquals("rewarded", result.getString("result"));
    assertEquals("tray:3", result.getString("reward_context"));
    String grant = result.getString("grant_id");
    // The grant id is the presentation id, tying the reward to one presentation.
    assertEquals(last("ad_presentation_lifecycle", "r1").getString("presentation_id"), grant);
    int before = results("rewarded_ad_result", "r1").size();
    // An un-acked grant is sent again on request, under the same grant id.
    send(host, "request_pending_reward_delivery", "", null);
    assertEquals(before + 1, results("rewarded_ad_result", "r1").size());
    assertEquals(grant, last("rewarded_ad_result", "r1").getString("grant_id"));
    // After the ack, neither a pending-delivery request nor re-initialization sends it again.
    send(host, "ack_reward_delivery", "", new JSONObject().put("grant_id", grant));
    send(host, "request_pending_reward_delivery", "", null);
    send(host, "initialize_commercial", "", null);
    assertEquals(before + 1, results("rewarded_ad_result", "r1").size());
  }

  @Test
  public void paidRecordsStayUntilAckedAndFeedTheAdValueHistory() throws Exception {
    // Each show pays 0.03 USD.
    MaxFullscreenAd.revenue = 0.03;
    Host host = start(DUAL);
    send(host, "request_interstitial_ad", "i", new JSONObject().put("completed_level_id", 1));
    send(host, "request_rewarded_ad", "r", null);
    List<JSONObject> paid = paid();
    assertEquals(2, paid.size());
    assertEquals(0.03, paid.get(0).getDouble("value"), 1e-9);
    String interstitialShow = paid.get(0).getString("show_id");
    String rewardedShow = paid.get(1).getString("show_id");
    GrsSdk sdk = GrsSdk.instance;
    // The samples are written on the session tracker's executor, so an empty task waited on here
    // runs after them.
    sdk.sessionTracker.executor.submit(() -> { }).get();
    try (Cursor rows = sdk.sessionTracker.getReadableDatabase()
        .rawQuery("SELECT show_id, rewarded, usd FROM samples ORDER BY rewarded", null)) {
      assertTrue(rows.moveToNext());
      assertEquals(interstitialShow, rows.getString(0));
      assertEquals(0, rows.getInt(1));
      assertTrue(rows.moveToNext());
      assertEquals(rewardedShow, rows.getString(0));
      assertEquals("0.03", rows.getString(2));
      assertFalse(rows.moveToNext());
    }
    // After two 0.03 payments, the 001 event fires once per payment and the 005 event once with
    // the 0.06 sum. The 01 event has not fired yet, and its running total 0.06 is kept in prefs.
    assertEquals(2, events("total_ads_revenue_001").size());
    assertEquals(0.06, events("total_ads_revenue_005").get(0).getDouble("value"), 1e-9);
    assertEquals(0, events("total_ads_revenue_01").size());
    assertEquals("0.06", sdk.prefs.getString("troas.total_ads_revenue_01", ""));
    send(host, "ack_paid_delivery", "", new JSONObject().put("show_id", interstitialShow));
    // Clears what the page was sent so far, so the checks below see only what re-initialization
    // delivers again.
    RecordingWebView.scripts.clear();
    send(host, "initialize_commercial", "", null);
    // Only the rewarded paid record, still un-acked, is delivered again.
    assertEquals(1, paid().size());
    assertEquals(rewardedShow, paid().get(0).getString("show_id"));
  }

  @Test
  public void rewardedAvailabilityFollowsLoadsRetriesAndCacheRequests() throws Exception {
    MaxFullscreenAd.noFill = true;
    Host host = start(DUAL);
    send(host, "request_rewarded_ad_availability", "", null);
    // With noFill the slot is still preparing, and the first load failure is logged with code 204.
    assertEquals("preparing", last("rewarded_ad_availability", "").getString("status"));
    assertEquals(204, events("ad_load_fail").get(0).getLong("error_code"));
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    // Within 3 s a retry load is requested with reason first_retry.
    assertTrue(loadReasons().contains("first_retry"));
    MaxFullscreenAd.noFill = false;
    send(host, "request_rewarded_ad_cache", "", null);
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    // A cache request while the slot is empty starts a load within 2 s.
    assertTrue(loadReasons().contains("cache_request"));
    send(host, "request_rewarded_ad_availability", "", null);
    JSONObject ready = last("rewarded_ad_availability", "");
    assertEquals("ready", ready.getString("status"));
    assertTrue(ready.getBoolean("rewarded_available"));
    // No cache_check load happens while the ad is fresh; 120 s later the loaded ad is checked with
    // one.
    assertFalse(loadReasons().contains("cache_check"));
    ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
    assertTrue(loadReasons().contains("cache_check"));
  }

  @Test
  public void singleSlotBucketRetriesFailedLoadsWithBackoff() throws Exception {
    MaxFullscreenAd.noFill = true;
    start(SINGLE);
    // With the SINGLE cuid, the rewarded presenter's e stays null.
    assertNull(GrsSdk.instance.rewardedPresenter.e);
    assertFalse(loadReasons().contains("backoff_retry"));
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    // Failed loads are retried with reason backoff_retry within five seconds, not at once.
    assertTrue(loadReasons().contains("backoff_retry"));
  }

  @Test
  public void presentationStateAndTheReturnCheckEndAnAdThatNeverCloses() throws Exception {
    // 600000 ms is ten minutes, far past any time the looper is advanced here, so MAX never
    // reports the close.
    MaxFullscreenAd.displayMs = 600_000L;
    Host host = start(DUAL);
    send(host, "request_rewarded_ad", "r", null);
    // Asking for the presentation state repeats the displayed phase for the running ad.
    send(host, "request_ad_presentation_state", "", null);
    assertEquals(List.of("displayed", "displayed"), phases("r"));
    send(host, "request_interstitial_ad", "i", new JSONObject().put("completed_level_id", 1));
    // Another ad request while one is on screen answers busy.
    assertEquals("busy", last("interstitial_ad_result", "i").getString("result"));
    // Leaving the app for 10 s and coming back does not end the ad at once.
    host.controller.pause().stop();
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    host.controller.start().resume();
    Host.idle();
    assertNull(last("rewarded_ad_result", "r"));
    // Within 5 s of the return, the check ends it with one ad_interrupted carrying left_app 1, a
    // hidden phase and no reward.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(1, events("ad_interrupted").size());
    assertEquals(1, events("ad_interrupted").get(0).getLong("left_app"));
    assertEquals("hidden", phases("r").get(2));
    JSONObject result = last("rewarded_ad_result", "r");
    assertFalse(result.getBoolean("success"));
    assertEquals("no_reward", result.getString("result"));
  }

  @Test
  public void showThatNeverDisplaysTimesOutAfterThirtySeconds() throws Exception {
    Host host = start(DUAL);
    // Silenced only after start, so the ad is already loaded but never reports a display.
    MaxFullscreenAd.silent = true;
    send(host, "request_interstitial_ad", "i", new JSONObject().put("completed_level_id", 1));
    send(host, "request_ad_presentation_state", "", null);
    assertNull(last("interstitial_ad_result", "i"));
    // At 30 s the show is given up, with a display_timeout result, a display_failed phase and an
    // ad_show_fail reason.
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    assertEquals("display_timeout", last("interstitial_ad_result", "i").getString("result"));
    assertEquals(List.of("display_failed"), phases("i"));
    assertEquals("display_timeout", events("ad_show_fail").get(0).getString("reason"));
  }

  @Test
  public void loadThatNeverAnswersTimesOutAndIsRetriedOnAFreshLoader() throws Exception {
    // Silenced before start, so the first load never answers.
    MaxFullscreenAd.silent = true;
    Host host = start(DUAL);
    // 119 s gives no failure, and one more second reaches the 120 s load timeout, reported as
    // -9100.
    ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
    assertTrue(events("ad_load_fail").isEmpty());
    // Callbacks are back on before the timeout, so only a new loader can answer the retry and the
    // show below.
    MaxFullscreenAd.silent = false;
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(-9100, events("ad_load_fail").get(0).getLong("error_code"));
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertTrue(loadReasons().contains("first_retry"));
    send(host, "request_interstitial_ad", "i", new JSONObject().put("completed_level_id", 1));
    assertEquals("hidden", last("interstitial_ad_result", "i").getString("result"));
  }

  @Test
  public void tierPolicyFromRemoteConfigPicksTheTierUnits() throws Exception {
    // Each case holds a variant, its policy name, and the rewarded and interstitial units expected
    // for it.
    String[][] cases = {
        {"treatment", "optimized_v2", "d26d0c87ec41a1d6", "c6a304b905cfddca"},
        {"control", "legacy", "0bf2fa25c2f16590", "b02ce1372d6454cc"},
    };
    for (String[] tier : cases) {
      // Called directly, because JUnit runs reset only once per test method.
      reset();
      online();
      Host host = Host.launch();
      send(host, "initialize_commercial", "", new JSONObject().put("cuid", DUAL));
      // The tier policy is published to remote config as a JSON string.
      RemoteConfig.publish(Map.of("grs_android_ad_tier_policy_v1", new JSONObject().put("schema_version", 1)
          .put("enabled", true).put("experiment_id", "android_ad_tier_policy_v1").put("round", 1)
          .put("variant", tier[0]).put("policy", tier[1]).toString()));
      Host.idle();
      // 48 h of history at 15 USD per thousand for each format.
      for (int rewarded = 0; rewarded < 2; rewarded++) {
        // Each row is an hour old, so inside the 48 h window, with rewarded 0 then 1. INSERT OR
        // REPLACE lets the second case overwrite the same show ids.
        GrsSdk.instance.sessionTracker.getWritableDatabase().execSQL("INSERT OR REPLACE INTO samples VALUES (?, ?, ?, ?)",
            new Object[] {"old" + rewarded, rewarded, System.currentTimeMillis() - 3_600_000L, "0.015"});
      }
      host.controller.windowFocusChanged(true);
      settle();
      Bundle applied = events("ad_tier_policy_applied").get(0);
      assertEquals(tier[0], applied.getString("variant"));
      assertEquals(tier[2], applied.getString("rewarded_tier_unit"));
      assertEquals(tier[3], applied.getString("interstitial_tier_unit"));
      assertEquals(15.0, applied.getDouble("rewarded_ecpm_48h"), 1e-9);
      // Destroying the host lets the next case launch a fresh one.
      host.controller.pause().stop().destroy();
    }
  }

  /**
   * Brings the network up before launch, focuses the window, sends initialize_commercial with the
   * given cuid and waits for it to settle.
   */
  private static Host start(String cuid) throws Exception {
    online();
    Host host = Host.launch();
    host.controller.windowFocusChanged(true);
    send(host, "initialize_commercial", "", new JSONObject().put("cuid", cuid));
    settle();
    return host;
  }

  /** MAX's initialization callback reads the ad value history on its executor before the ads start. */
  private static void settle() throws Exception {
    GrsSdk.instance.sessionTracker.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    Host.idle();
  }

  /**
   * Gives the active network internet and not-VPN capabilities; the offline test shows the app
   * reports offline without this.
   */
  private static void online() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
  }

  private static String message(String name, String requestId, JSONObject properties) throws Exception {
    // The envelope the page posts, with event_type, event_name, request_id and properties.
    return new JSONObject().put("event_type", "native_service_request").put("event_name", name)
        .put("request_id", requestId).put("properties", properties).toString();
  }

  private static void send(Host host, String name, String requestId, JSONObject properties) throws Exception {
    // Null properties are sent as an empty object.
    host.post(message(name, requestId, properties == null ? new JSONObject() : properties));
  }

  private static List<JSONObject> results(String command, String requestId) {
    List<JSONObject> out = new ArrayList<>();
    // Each delivered entry pairs a name with a JSON event. Payloads whose command_name and
    // request_id both match are kept, in delivery order.
    for (Object[] message : Host.delivered()) {
      JSONObject event = (JSONObject) message[1];
      if (command.equals(event.optString("command_name")) && requestId.equals(event.optString("request_id"))) {
        out.add(event.optJSONObject("payload"));
      }
    }
    return out;
  }

  private static JSONObject last(String command, String requestId) {
    List<JSONObject> all = results(command, requestId);
    // Gives null when nothing matched, which tests use to check that a result has not arrived yet.
    return all.isEmpty() ? null : all.get(all.size() - 1);
  }

  private static List<String> phases(String requestId) {
    List<String> out = new ArrayList<>();
    // The lifecycle phases for one request, in order.
    for (JSONObject payload : results("ad_presentation_lifecycle", requestId)) {
      out.add(payload.optString("phase"));
    }
    return out;
  }

  private static List<JSONObject> paid() {
    List<JSONObject> out = new ArrayList<>();
    for (Object[] message : Host.delivered()) {
      // Paid records are the delivered entries named OnSdkPaid, kept whole.
      if ("OnSdkPaid".equals(message[0])) {
        out.add((JSONObject) message[1]);
      }
    }
    return out;
  }

  private static List<Bundle> events(String name) {
    List<Bundle> out = new ArrayList<>();
    // eventNames and eventParams are parallel lists, so the params at each matching index are
    // returned.
    List<String> names = GrsSdk.instance.analytics.a.eventNames;
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equals(name)) {
        out.add(GrsSdk.instance.analytics.a.eventParams.get(i));
      }
    }
    return out;
  }

  private static List<String> loadReasons() {
    List<String> out = new ArrayList<>();
    // The load_reason of every ad_load_requested event, in order.
    for (Bundle params : events("ad_load_requested")) {
      out.add(params.getString("load_reason"));
    }
    return out;
  }

  private static Object field(Class<?> owner, String name) throws Exception {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    // A static field, hence the null receiver, read whatever its access modifier.
    return field.get(null);
  }

  private static void awaitQuietly(CountDownLatch latch) {
    try {
      // Waits at most five seconds, so a missed countDown cannot hold the executor for good. An
      // interrupt is flagged again on the thread.
      latch.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
