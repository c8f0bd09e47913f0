/*
 * Exercises the page-to-native Play Games request path under Robolectric. Each test posts a
 * request_play_games_* message through the GRSSdk web bridge of a launched Host, then runs the
 * main looper. It then reads back the last matching play_games_*_result command delivered to the
 * page. RemoteService.LOCAL acts as the games backend: tests set its signed-in flag and player id
 * and inspect its unlocked set and step maps. start clears the bridge's static state and the SDK
 * singleton before launching, so every test begins unconfigured. configure must succeed before
 * sign_in, status or unlock report an enabled binding.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;
import app.ads.WebMessageBridge;
import client.RemoteService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PlayGamesTest {
  /**
   * Backend ids that the tests expect unlocks of first_clear and orders_30 to reach in
   * RemoteService's maps; they are compared only as opaque strings.
   */
  static final String FIRST_CLEAR = "CgkIysTO7-UKEAIQEg";
  static final String ORDERS_30 = "CgkIysTO7-UKEAIQCw";
  Host host;
  /**
   * Counter behind the request ids r1, r2 and so on; reply checks that the answer it picks carries
   * the latest id.
   */
  int requests;

  @Before
  public void start() throws Exception {
    // These are statics that outlive a single test in the same JVM, so they are reset before the
    // Host launches; otherwise an earlier test's configuration or sign-in would carry over.
    GrsSdk.instance = null;
    PlayGamesBridge.resetState();
    PlayGamesBridge.initialized = false;
    // The local service is a shared singleton, so its sign-in state and progress maps are reset
    // here as well; individual tests then flip signedIn or seed totalSteps.
    RemoteService service = RemoteService.LOCAL;
    service.signedIn = true;
    service.playerId = "local_player";
    service.unlocked.clear();
    service.steps.clear();
    service.totalSteps.clear();
    host = Host.launch();
    // Every Play Games request in these tests is sent after this command has been issued.
    host.command("initialize_commercial", null);
  }

  /** Posts request_play_games_NAME as the page does; returns the play_games_NAME_result payload for it. */
  JSONObject play(String name, JSONObject properties) throws Exception {
    send(name, properties);
    return reply(name);
  }

  /**
   * The pre-increment makes the first request r1, so requests always equals the id of the message
   * just posted.
   */
  void send(String name, JSONObject properties) throws Exception {
    ((WebMessageBridge) host.bridge("GRSSdk")).postMessage(new JSONObject()
        .put("event_type", "native_service_request").put("event_name", "request_play_games_" + name)
        .put("properties", properties).put("request_id", "r" + ++requests).toString());
  }

  JSONObject reply(String name) {
    // Answers are delivered asynchronously, so the looper must run before the delivered messages
    // are scanned.
    Host.idle();
    JSONObject last = null;
    // Each delivered entry is an array whose second element is the event. The last match wins, so
    // results from earlier calls with the same name are passed over.
    for (Object[] message : Host.delivered()) {
      JSONObject event = (JSONObject) message[1];
      if (("play_games_" + name + "_result").equals(event.optString("command_name"))) last = event;
    }
    // Ties the chosen reply to the request just sent; a stale result from an earlier call of the
    // same name would carry an older id.
    assertEquals("r" + requests, last.optString("request_id"));
    return last.optJSONObject("payload");
  }

  static JSONObject props(Object... pairs) throws Exception {
    JSONObject out = new JSONObject();
    // Arguments alternate key and value, so props("enabled", true) gives {"enabled":true}; an odd
    // count throws on the missing value.
    for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
    return out;
  }

  /**
   * Flattens five fields into one string so a case is one comparison. Absent fields read as false
   * or empty, which is why a reply with no player_id ends in a trailing space.
   */
  static void assertReply(String expected, JSONObject reply) {
    assertEquals(expected, reply.optBoolean("success") + " " + reply.optString("result") + " "
        + reply.optBoolean("enabled") + " " + reply.optBoolean("authenticated") + " " + reply.optString("player_id"));
  }

  void signIn() throws Exception {
    play("configure", props("enabled", true));
    play("sign_in", new JSONObject());
  }

  @Test
  public void configureEnablesPlayGames() throws Exception {
    JSONObject reply = play("configure", props("enabled", true));
    // Configured but not yet signed in, so authenticated is false and there is no player id.
    assertReply("true enabled true false ", reply);
    assertTrue(reply.getBoolean("configured"));
  }

  @Test
  public void configureRejectsAnythingButTrueAndResetsTheBinding() throws Exception {
    // Only boolean true enables. The string "true" and an absent value are invalid, while boolean
    // false is a valid request that disables. Every case leaves the binding off, so status then
    // reports ineligible.
    Object[][] cases = {{"true", "false invalid_configuration"}, {false, "true disabled"}, {null, "false invalid_configuration"}};
    for (Object[] c : cases) {
      // Re-enables first, so each case starts from an enabled binding that it then has to reset.
      play("configure", props("enabled", true));
      assertReply(c[1] + " false false ", play("configure", c[0] == null ? new JSONObject() : props("enabled", c[0])));
      assertReply("false ineligible false false ", play("status", new JSONObject()));
    }
  }

  @Test
  public void signInAnswersTheLocalPlayer() throws Exception {
    play("configure", props("enabled", true));
    assertReply("true authenticated true true local_player", play("sign_in", new JSONObject()));
  }

  @Test
  public void statusReportsTheSignedInPlayer() throws Exception {
    signIn();
    assertReply("true authenticated true true local_player", play("status", new JSONObject()));
  }

  @Test
  public void withoutASignedInPlayerRequestsAskForSignIn() throws Exception {
    // With no player, sign_in fails while status still succeeds, both reporting sign_in_required;
    // unlock is refused and nothing reaches the backend.
    RemoteService.LOCAL.signedIn = false;
    play("configure", props("enabled", true));
    assertReply("false sign_in_required true false ", play("sign_in", new JSONObject()));
    assertReply("true sign_in_required true false ", play("status", new JSONObject()));
    assertReply("false sign_in_required true false ",
        play("unlock", props("achievement", "first_clear", "player_id", "local_player")));
    assertTrue(RemoteService.LOCAL.unlocked.isEmpty());
    // Turning the backend's sign-in back on lets the same configured binding authenticate without
    // configuring again.
    RemoteService.LOCAL.signedIn = true;
    assertReply("true authenticated true true local_player", play("sign_in", new JSONObject()));
    assertReply("true authenticated true true local_player", play("status", new JSONObject()));
  }

  @Test
  public void unlockUnlocksOneAchievementAndIncrementsAnother() throws Exception {
    signIn();
    JSONObject unlocked = play("unlock", props("achievement", "first_clear", "player_id", "local_player"));
    assertReply("true unlocked true true local_player", unlocked);
    assertEquals("first_clear", unlocked.getString("achievement"));
    // A one-shot achievement reply carries no step count.
    assertFalse(unlocked.has("steps"));
    JSONObject progress = play("unlock", props("achievement", "orders_30", "steps", 3, "player_id", "local_player"));
    assertReply("true progress_updated true true local_player", progress);
    assertEquals("orders_30 3", progress.getString("achievement") + " " + progress.getInt("steps"));
    // Seeds a 30-step total so that 3 + 27 reaches it: that unlock reports unlocked, and the
    // backend stores 30 steps.
    RemoteService.LOCAL.totalSteps.put(ORDERS_30, 30);
    assertEquals("unlocked", play("unlock", props("achievement", "orders_30", "steps", 27, "player_id", "local_player")).getString("result"));
    assertEquals(Integer.valueOf(30), RemoteService.LOCAL.steps.get(ORDERS_30));
    assertTrue(RemoteService.LOCAL.unlocked.containsAll(java.util.List.of(FIRST_CLEAR, ORDERS_30)));
  }

  @Test
  public void unlockChecksPlayerAchievementAndSteps() throws Exception {
    signIn();
    // The player id must match the signed-in player, and a missing one also counts as a change.
    // The achievement must be known. Steps are refused for a one-shot achievement. For an
    // incremental one they must be a JSON integer in range, so "3", 2.5, 0 and 31 all fail.
    Object[][] cases = {
        {props("achievement", "first_clear", "player_id", "other_player"), "false player_changed"},
        {props("achievement", "first_clear"), "false player_changed"},
        {props("achievement", "no_such", "player_id", "local_player"), "false invalid_achievement"},
        {props("achievement", "first_clear", "steps", 1, "player_id", "local_player"), "false type_mismatch"},
        {props("achievement", "orders_30", "player_id", "local_player"), "false invalid_steps"},
        {props("achievement", "orders_30", "steps", "3", "player_id", "local_player"), "false invalid_steps"},
        {props("achievement", "orders_30", "steps", 2.5, "player_id", "local_player"), "false invalid_steps"},
        {props("achievement", "orders_30", "steps", 0, "player_id", "local_player"), "false invalid_steps"},
        {props("achievement", "orders_30", "steps", 31, "player_id", "local_player"), "false invalid_steps"},
    };
    for (Object[] c : cases) {
      // Error replies still show the session as enabled and authenticated, with its player.
      assertReply(c[1] + " true true local_player", play("unlock", (JSONObject) c[0]));
    }
    // None of the rejected requests touched the backend.
    assertTrue(RemoteService.LOCAL.unlocked.isEmpty() && RemoteService.LOCAL.steps.isEmpty());
    // first_win is accepted as another name for first_clear, and the reply reports first_clear.
    JSONObject alias = play("unlock", props("achievement", "first_win", "player_id", "local_player"));
    assertEquals("unlocked first_clear", alias.getString("result") + " " + alias.getString("achievement"));
  }

  @Test
  public void unlockAfterItsDeadlineTimesOut() throws Exception {
    signIn();
    // A deadline of 1 ms is long past, so the request times out. A string, zero, a fractional
    // value and 2^53 (the first double past the exact-integer range) are invalid. All these
    // replies report authenticated false.
    Object[][] cases = {{1L, "timeout"}, {"soon", "invalid_deadline"}, {0, "invalid_deadline"},
        {1.5e12 + 0.5, "invalid_deadline"}, {9007199254740992.0, "invalid_deadline"}};
    for (Object[] c : cases) {
      assertReply("false " + c[1] + " true false ", play("unlock",
          props("achievement", "first_clear", "player_id", "local_player", "deadline_ms", c[0])));
    }
    // A far deadline gives a 30 s window at most: 31 s on the way is too late.
    send("unlock", props("achievement", "first_clear", "player_id", "local_player", "deadline_ms", 9007199254740991L));
    // Runs only the task that starts the request, so the clock can move before the reply is
    // processed.
    shadowOf(Looper.getMainLooper()).runOneTask();
    // The largest exact integer is accepted as a deadline, but the window is capped, so moving the
    // wall clock 31 s ahead still passes it.
    SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 31000);
    assertReply("false timeout true false ", reply("unlock"));
    assertTrue(RemoteService.LOCAL.unlocked.isEmpty());
  }

  @Test
  public void achievementsOpensTheScreen() throws Exception {
    signIn();
    // The achievements screen is opened only while the activity's window has focus.
    host.controller.windowFocusChanged(true);
    assertReply("true opened true true local_player", play("achievements", props("player_id", "local_player")));
    ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
    assertEquals(7601, started.requestCode);
    assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
  }

  @Test
  public void achievementsNeedsWindowFocus() throws Exception {
    signIn();
    host.controller.windowFocusChanged(false);
    // Without focus the reply is unavailable and no activity is started.
    assertReply("false unavailable true true local_player", play("achievements", props("player_id", "local_player")));
    assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
  }
}
