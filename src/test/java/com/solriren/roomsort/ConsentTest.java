/*
 * Drives the app's ad-consent gate through Host, the way the page and the system drive it. Inputs
 * are launch, focus, connectivity, page requests, region answers and dialog clicks. The checks
 * read the commands posted back to the page, the consent dialog's texts, the stored privacy
 * preferences, and the AppLovin privacy settings. Time is advanced in 100 ms looper steps, and
 * each step drains the session tracker's executor. Before each test the consent executor is
 * awaited and the static SDK instance and the UMP debug geography are reset, so state does not
 * carry over between tests.
 */
package com.solriren.roomsort;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ads.ConsentGate;
import app.ads.ConsentManager;
import app.ads.ConsentResultCallback;
import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.UserMessagingPlatform;
import com.iab.gpp.encoder.GppModel;
import com.iab.gpp.encoder.field.UsNatV1Field;
import com.iab.gpp.encoder.field.UspV1Field;
import com.iab.gpp.encoder.section.UsNatV1;
import com.iab.gpp.encoder.section.UspV1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ConsentTest {
  @Before
  public void fresh() throws Exception {
    // Region lookups left running by earlier tests finish first, so their answers can't reach this test.
    ConsentManager.CONSENT_EXECUTOR.submit(() -> { }).get(10, SECONDS);
    Host.idle();
    // Each test creates its own SDK instance and starts with no debug geography.
    GrsSdk.instance = null;
    UserMessagingPlatform.debugGeography = 0;
  }

  @Test
  public void gateAtStartOutsideRegulatedRegionsStartsMax() throws Exception {
    start(true, true);
    GrsSdk sdk = GrsSdk.instance;
    assertTrue(sdk.maxInitialized);
    assertFalse(sdk.consent.flow.sessionActive);
    JSONObject gate = last("privacy_gate_updated");
    assertEquals(true, gate.get("resolved"));
    assertEquals(true, gate.get("max_ready"));
    // ump_status is 1 here, and no consent is recorded on MAX, yet hasAdConsent is true outside
    // regulated regions.
    assertEquals(1, gate.get("ump_status"));
    assertFalse(AppLovinPrivacySettings.isUserConsentSet(sdk.activity));
    assertTrue(sdk.hasAdConsent());
    // The region lookup can't reach its host here: its 5 s timeout answered, region stays unknown.
    assertTrue(sdk.consent.flow.initialized);
    assertEquals("UNKNOWN", last("privacy_gate_updated").get("region"));
  }

  @Test
  public void unfocusedGateTimesOutAndOnlyItsOwnIdCancels() throws Exception {
    Host host = start(false, true);
    request(host, "request_post_tutorial_privacy", "p1", new JSONObject());
    int updates = Host.commands("privacy_gate_updated").size();
    // A cancel naming a different request id changes nothing: there is no new gate update and the
    // session stays active.
    request(host, "cancel_privacy_request", "", new JSONObject().put("privacy_request_id", "other"));
    assertEquals(updates, Host.commands("privacy_gate_updated").size());
    assertTrue(GrsSdk.instance.consent.flow.sessionActive);
    // After 12 s with no window focus, the request fails as network_error and MAX stays
    // uninitialized.
    advance(12000);
    JSONObject result = last("post_tutorial_privacy_result");
    assertEquals(false, result.get("success"));
    assertEquals("network_error", result.get("result"));
    assertFalse(GrsSdk.instance.maxInitialized);
    request(host, "request_post_tutorial_privacy", "p2", new JSONObject());
    // Cancelling with the request's own id ends the session, and 12 s later no second result has
    // been posted.
    request(host, "cancel_privacy_request", "", new JSONObject().put("privacy_request_id", "p2"));
    assertFalse(GrsSdk.instance.consent.flow.sessionActive);
    advance(12000);
    assertEquals(1, Host.commands("post_tutorial_privacy_result").size());
  }

  @Test
  public void brazilWithoutStoredChoiceShowsTheConsentDialog() throws Exception {
    Host host = start(false, true);
    ConsentGate gate = GrsSdk.instance.consent.flow;
    // The region answer "br" is parsed into BR before the request arrives.
    region(gate, "{\"errNo\":0,\"data\":{\"countryCode\":\"br\"}}");
    request(host, "request_post_tutorial_privacy", "p1", new JSONObject().put("locale", "en"));
    focus(host);
    assertEquals(List.of("Your ad choices",
        "We and our partners show ads to keep the game free. Allow personalised ads?",
        "Privacy policy \u00b7 Terms of service\nPartners", "Allow", "Manage"), screen());
    TextView links = (TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Partners");
    Spanned spanned = (Spanned) links.getText();
    URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
    assertEquals("https://legal.example/privacy", urls[0].getURL());
    assertEquals("https://legal.example/terms", urls[1].getURL());
    // The third clickable span is the Partners link. After 400 ms the dialog shows the partner
    // list.
    spanned.getSpans(0, spanned.length(), ClickableSpan.class)[2].onClick(links);
    advance(400);
    assertEquals("Partners", screen().get(0));
    assertTrue(screen().get(1).startsWith("Amazon, AppLovin,"));
    // Going by the clicks below, button1 on the partner list returns to the consent dialog, and
    // button2 on the consent dialog opens Manage.
    click(android.R.id.button1);
    assertEquals("Your ad choices", screen().get(0));
    click(android.R.id.button2);
    assertEquals(List.of("Manage", "We and our partners show ads to keep the game free. Allow personalised ads?",
        "Personalised ads", "Privacy policy \u00b7 Terms of service\nPartners", "Save", "Back"), screen());
    CheckBox box = (CheckBox) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Personalised ads");
    // The checkbox starts checked. Unchecking it posts no result until Save (button1) is pressed.
    assertTrue(box.isChecked());
    box.performClick();
    assertTrue(Host.commands("post_tutorial_privacy_result").isEmpty());
    // Saving stores the policy, a br_dialog source and allowed = false. It records a refused
    // consent on MAX, posts a completed result for BR and initializes MAX.
    click(android.R.id.button1);
    SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("grs_ad_privacy_v1", 0);
    assertEquals("ad_privacy_v1", stored.getString("policy", ""));
    assertEquals("br_dialog", stored.getString("source", ""));
    assertFalse(stored.getBoolean("allowed", true));
    assertTrue(AppLovinPrivacySettings.isUserConsentSet(host.activity));
    assertFalse(AppLovinPrivacySettings.hasUserConsent(host.activity));
    JSONObject result = last("post_tutorial_privacy_result");
    assertEquals("completed", result.get("result"));
    assertEquals("BR", result.get("region"));
    assertTrue(GrsSdk.instance.maxInitialized);
  }

  @Test
  public void brazilReviewDialogLeadsBackToTheConsentDialog() throws Exception {
    // A refusal stored under the current policy makes the gate open with the review dialog.
    RuntimeEnvironment.getApplication().getSharedPreferences("grs_ad_privacy_v1", 0).edit()
        .putString("policy", "ad_privacy_v1").putBoolean("allowed", false).commit();
    Host host = start(false, true);
    ConsentGate gate = GrsSdk.instance.consent.flow;
    region(gate, "{\"country\":{\"code\":\"BR\"}}");
    advance(7000);
    request(host, "request_post_tutorial_privacy", "p1", new JSONObject().put("trigger", "rewarded"));
    // The window has no focus when the request arrives, so the dialog waits as pending and appears
    // once focus is given.
    assertTrue(gate.pendingDialog);
    focus(host);
    assertEquals(List.of("Review your choice",
        "Without personalised ads you still see ads, but they are less relevant to you.", "Continue", "Review"),
        screen());
    // button1 on the review dialog opens the consent dialog. Manage then shows the stored refusal
    // unchecked. Back (button2) and then Allow (button1) store allowed = true and grant consent on
    // MAX.
    click(android.R.id.button1);
    assertEquals("Your ad choices", screen().get(0));
    click(android.R.id.button2);
    assertFalse(((CheckBox) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Personalised ads")).isChecked());
    click(android.R.id.button2);
    click(android.R.id.button1);
    assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("grs_ad_privacy_v1", 0).getBoolean("allowed", false));
    assertTrue(AppLovinPrivacySettings.hasUserConsent(host.activity));
    assertEquals("completed", last("post_tutorial_privacy_result").get("result"));
    // Once consent is granted, can_review_consent turns false.
    assertEquals(false, last("privacy_gate_updated").get("can_review_consent"));
  }

  @Test
  public void privacyCommandsAnswerThePage() throws Exception {
    // The window is focused but offline, so privacy options are not_required and the post-tutorial
    // request answers offline.
    Host host = start(true, false);
    request(host, "request_privacy_options", "o1", new JSONObject().put("locale", "en"));
    JSONObject options = last("privacy_options_result");
    assertEquals(false, options.get("success"));
    assertEquals("not_required", options.get("result"));
    request(host, "request_post_tutorial_privacy", "p1", new JSONObject());
    assertEquals("offline", last("post_tutorial_privacy_result").get("result"));
    online(host);
    // Going online restarts the region lookup; its timeout answers within 5 s.
    advance(5000);
    request(host, "request_post_tutorial_privacy", "p2", new JSONObject());
    JSONObject result = last("post_tutorial_privacy_result");
    assertEquals(true, result.get("success"));
    assertEquals("completed", result.get("result"));
    int updates = Host.commands("privacy_gate_updated").size();
    // update_privacy_intent with no properties posts no gate update.
    request(host, "update_privacy_intent", "", new JSONObject());
    assertEquals(updates, Host.commands("privacy_gate_updated").size());
  }

  @Test
  public void brazilDialogAnswerIsDroppedOnBackOrRegionChange() throws Exception {
    Host host = start(true, true);
    region(GrsSdk.instance.consent.flow, "{\"errNo\":0,\"data\":{\"countryCode\":\"BR\"}}");
    request(host, "request_privacy_options", "o1", new JSONObject());
    assertEquals("Your ad choices", screen().get(0));
    // Cancelling the dialog, as the back key does, answers the options request as cancelled.
    ShadowDialog.getLatestDialog().cancel();
    advance(400);
    JSONObject options = last("privacy_options_result");
    assertEquals(false, options.get("success"));
    assertEquals("cancelled", options.get("result"));
    // A network change while the dialog is open starts a new region lookup: the answer is discarded.
    request(host, "request_privacy_options", "o2", new JSONObject());
    ConnectivityManager manager = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Calling onAvailable on every registered network callback stands in for a network change
    // while the dialog is open.
    for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
      callback.onAvailable(manager.getActiveNetwork());
    }
    // The Allow click that follows reports region_changed and stores no choice.
    click(android.R.id.button1);
    assertEquals("region_changed", last("privacy_options_result").get("result"));
    assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("grs_ad_privacy_v1", 0).contains("allowed"));
  }

  @Test
  public void regionAnswersAreParsedAndStaleOnesIgnored() throws Exception {
    start(true, true);
    ConsentGate gate = GrsSdk.instance.consent.flow;
    // Case list: a numeric errNo of zero (0 or 0.0) with a two-letter countryCode, trimmed and
    // uppercased, or a two-letter country.code, gives that region. A string errNo, a non-zero
    // errNo, a missing errNo, a three-letter code, a numeric code, or non-JSON all give UNKNOWN.
    String[][] cases = {
        {"{\"errNo\":0,\"data\":{\"countryCode\":\"br\"}}", "BR"},
        {"{\"errNo\":0.0,\"data\":{\"countryCode\":\" us \"}}", "US"},
        {"{\"errNo\":\"0\",\"data\":{\"countryCode\":\"BR\"}}", "UNKNOWN"},
        {"{\"errNo\":1,\"data\":{\"countryCode\":\"BR\"}}", "UNKNOWN"},
        {"{\"data\":{\"countryCode\":\"BR\"}}", "UNKNOWN"},
        {"{\"country\":{\"code\":\"DE\"}}", "DE"},
        {"{\"country\":{\"code\":\"BRA\"}}", "UNKNOWN"},
        {"{\"country\":{\"code\":76}}", "UNKNOWN"},
        {"<html></html>", "UNKNOWN"}};
    for (String[] c : cases) {
      region(gate, c[0]);
      assertEquals(c[0], c[1], last("privacy_gate_updated").get("region"));
    }
    // An answer carrying the previous request id is stale. It is ignored and the region stays
    // UNKNOWN.
    new ConsentResultCallback(gate, gate.requestId - 1, 2).accept("BR");
    settle();
    assertEquals("UNKNOWN", last("privacy_gate_updated").get("region"));
  }

  @Test
  public void eeaUserGetsTheConsentFormAndPrivacyOptions() throws Exception {
    // With debug geography 1, UMP reports ump_status 3, and MAX starts with consent granted.
    UserMessagingPlatform.debugGeography = 1;
    SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    defaults.edit().putString("IABTCF_AddtlConsent", "2~1.1301~dv.").commit();
    Host host = start(true, true);
    GrsSdk sdk = GrsSdk.instance;
    assertEquals(3, last("privacy_gate_updated").get("ump_status"));
    assertTrue(sdk.maxInitialized);
    assertTrue(AppLovinPrivacySettings.hasUserConsent(host.activity));
    request(host, "request_privacy_options", "o1", new JSONObject());
    assertEquals(true, last("privacy_options_result").get("success"));
    assertEquals("completed", last("privacy_options_result").get("result"));
    // Case list: "1~1.1301.99" lists 1301 and gives true. "1~11301" gives false, so ids are
    // matched whole. "2~1.35~dv.2" and "1~" give false. "1~a", "1~1301~dv.1" and "3~1301" give
    // null.
    Object[][] cases = {{"1~1.1301.99", true}, {"2~1.35~dv.2", false}, {"1~", false}, {"1~a", null},
        {"1~11301", false}, {"1~1301~dv.1", null}, {"3~1301", null}};
    for (Object[] c : cases) {
      defaults.edit().putString("IABTCF_AddtlConsent", (String) c[0]).commit();
      assertEquals((String) c[0], c[1], sdk.consent.hasVendorConsent());
    }
  }

  @Test
  public void usPrivacyOptOutSetsDoNotSellOnMax() throws Exception {
    // In this US Privacy string the third character Y marks an opt-out of sale, so MAX gets
    // do-not-sell and hasAdConsent turns false.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("IABUSPrivacy_String", "1YYN").commit();
    Host host = start(true, true);
    assertTrue(GrsSdk.instance.maxInitialized);
    assertTrue(AppLovinPrivacySettings.isDoNotSell(host.activity));
    assertFalse(GrsSdk.instance.hasAdConsent());
  }

  @Test
  public void doNotSellFollowsUsPrivacyAndGppSections() throws Exception {
    Host host = start(true, true);
    GppModel usp = new GppModel();
    usp.setFieldValue(UspV1.NAME, UspV1Field.OPT_OUT_SALE, 'Y');
    GppModel uspIn = new GppModel();
    uspIn.setFieldValue(UspV1.NAME, UspV1Field.OPT_OUT_SALE, 'N');
    // In UsNat, SALE_OPT_OUT 1 means opted out and 2 means not opted out. The third string also
    // carries a GPC signal.
    String nat = usNat(1, false), natIn = usNat(2, false), gpc = usNat(2, true);
    // {US Privacy string, GPP section ids, GPP string, previous flag, expected flag}
    Object[][] cases = {
        {"", "", "", false, false}, {"", "", "", true, true}, {"1YYN", "", "", false, true},
        {"1YNN", "", "", true, false}, {"", "-1", "", true, true},
        {"", "6", usp.encode(), false, true}, {"", "6", uspIn.encode(), true, false},
        {"", "7", nat, false, true}, {"", "7", natIn, true, false},
        {"", "7", gpc, false, true}, {"", "8", natIn, false, true},
        {"", "2", natIn, true, true}, {"", "2", natIn, false, false},
        {"", "7", "not-gpp", false, true}, {"", "x", natIn, false, true}};
    for (Object[] c : cases) {
      PreferenceManager.getDefaultSharedPreferences(host.activity).edit().putString("IABUSPrivacy_String", (String) c[0])
          .putString("IABGPP_GppSID", (String) c[1]).putString("IABGPP_HDR_GppString", (String) c[2]).commit();
      AppLovinPrivacySettings.setDoNotSell((Boolean) c[3], host.activity);
      GrsSdk.instance.syncDoNotSell();
      assertEquals(java.util.Arrays.toString(c), c[4], AppLovinPrivacySettings.isDoNotSell(host.activity));
    }
  }

  private static Host start(boolean focus, boolean online) throws Exception {
    // start launches the host, optionally marks it online and focused, and posts
    // initialize_commercial. It then waits 5 s so the region lookup's timeout has answered.
    Host host = Host.launch();
    if (online) {
      online(host);
    }
    if (focus) {
      focus(host);
    }
    host.post("lifecycle", "initialize_commercial", null);
    // The region lookup's 5 s timeout answers "", so the real lookup (unreachable host) can't answer later.
    advance(5000);
    return host;
  }

  private static String usNat(int saleOptOut, boolean gpc) {
    // The encoded UsNat string carries the given sale opt-out and GPC values along with fixed
    // notice and MSPA fields.
    GppModel model = new GppModel();
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.SALE_OPT_OUT_NOTICE, 1);
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.SALE_OPT_OUT, saleOptOut);
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.MSPA_SERVICE_PROVIDER_MODE, 2);
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.MSPA_OPT_OUT_OPTION_MODE, 1);
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.GPC_SEGMENT_INCLUDED, gpc);
    model.setFieldValue(UsNatV1.NAME, UsNatV1Field.GPC, gpc);
    return model.encode();
  }

  /** An active network with internet, as isOffline() reads it. */
  private static void online(Host host) {
    ConnectivityManager manager = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
    shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
  }

  /** Gives the window real focus, as the window manager does: hasWindowFocus() turns true. */
  private static void focus(Host host) throws Exception {
    ((ShadowViewRootImpl) Shadow.extract(host.activity.getWindow().getDecorView().getViewRootImpl()))
        .callWindowFocusChanged(true);
    settle();
  }

  /** The region lookup's answer, handed to the gate as the lookup task does. */
  private static void region(ConsentGate gate, String body) throws Exception {
    new ConsentResultCallback(gate, gate.requestId, 2).accept(PlayGamesBridge.parseCountryCode(body));
    settle();
  }

  private static void advance(long ms) throws Exception {
    // Time moves in 100 ms steps, each followed by settle, so work posted between the main looper
    // and the executor runs in order.
    for (long t = 0; t < ms; t += 100) {
      ShadowLooper.idleMainLooper(100, MILLISECONDS);
      settle();
    }
  }

  private static void settle() throws Exception {
    // Three rounds let work pass back and forth between the main looper and the session tracker's
    // executor. Each executor drain waits up to 5 s.
    for (int i = 0; i < 3; i++) {
      Host.idle();
      if (GrsSdk.instance != null) {
        GrsSdk.instance.sessionTracker.executor.submit(() -> { }).get(5, SECONDS);
      }
    }
    Host.idle();
  }

  /** A page request with its request id, as the page sends it. */
  private static void request(Host host, String name, String id, JSONObject properties) throws Exception {
    host.post(new JSONObject().put("event_type", "native_service_request").put("event_name", name)
        .put("request_id", id).put("properties", properties).toString());
    settle();
  }

  /** The texts of the consent dialog now showing (empty views left out). */
  private static List<String> screen() {
    List<String> out = AppStartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    // Empty texts are removed so the lists compared against hold only visible wording.
    out.removeIf(String::isEmpty);
    return out;
  }

  private static void click(int id) throws Exception {
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    // After each click, 400 ms pass so the dialog's posted screen change has happened before the
    // next read.
    advance(400);
  }

  private static View find(View view, String text) {
    // Depth-first search that returns the first TextView whose text contains the string, or null
    // if none does.
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static JSONObject last(String command) {
    List<JSONObject> all = Host.commands(command);
    // Returns null when no command of that name has been posted yet.
    return all.isEmpty() ? null : all.get(all.size() - 1);
  }
}
