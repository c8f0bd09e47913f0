/*
 * Robolectric tests that launch MainActivity through the Host helper and check what reaches the
 * page. The RecordingWebView shadow keeps a static list of evaluated scripts that tests read and
 * clear, and a static answer field that tests set. Tests cover how the web-message listener and
 * the legacy interface filter messages, how native results are held until the first
 * initialize_commercial, and how focus and active signals follow the lifecycle. Others cover back
 * handling, asset serving and renderer loss, the photo picker, safe-area padding and the recovery
 * screen. GrsSdk.instance, GrsSdk.mainHandler and the script list are static and outlive a test,
 * so freshSdk resets them before each one.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Insets;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.webkit.WebMessageCompat;

import app.ads.GrsSdk;
import app.ads.WebMessageBridge2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HostBridgeTest {
  /**
   * The page origin the bridges accept; the tests show that another host, or the same host with a
   * port, is dropped.
   */
  static final String ORIGIN = "https://appassets.androidplatform.net";
  /**
   * The smallest accepted initialize_commercial request; posting it from an accepted source sets
   * GrsSdk.instance.
   */
  static final String INIT = "{\"event_type\":\"native_service_request\",\"event_name\":\"initialize_commercial\",\"properties\":{}}";

  @Before
  public void freshSdk() {
    Host.idle(); // what an earlier test's SDK left on the main looper goes to that test's page
    // Clearing pending callbacks and the instance lets each test start from no SDK, which the
    // assertNull(GrsSdk.instance) checks depend on.
    GrsSdk.mainHandler.removeCallbacksAndMessages(null);
    GrsSdk.instance = null;
  }

  /** INIT padded with a property to exactly the given length. */
  private static String init(int length) {
    String head = "{\"event_type\":\"native_service_request\",\"event_name\":\"initialize_commercial\",\"pad\":\"";
    // The 2 subtracted is the closing quote and brace, so head plus padding plus suffix is exactly
    // length characters; a length below head.length() + 2 makes repeat throw
    // IllegalArgumentException.
    return head + "x".repeat(length - head.length() - 2) + "\"}";
  }

  @Test
  public void webMessageListenerTakesMainFrameMessagesFromTheAssetOriginUpToTheCap() {
    Host host = Host.launch();
    WebMessageBridge2 listener = new WebMessageBridge2(host.activity);
    Object[][] dropped = {
        {"{not json", ORIGIN, true},
        {INIT, "https://evil.example", true},
        {INIT, "https://appassets.androidplatform.net:8443", true},
        {INIT, ORIGIN, false},
        {null, ORIGIN, true},
        {init(131073), ORIGIN, true}};
    for (Object[] c : dropped) {
      // Arguments follow WebMessageListener.onPostMessage: view, message, source origin,
      // main-frame flag and a null reply proxy.
      listener.onPostMessage(host.web(), new WebMessageCompat((String) c[0]), Uri.parse((String) c[1]), (Boolean) c[2], null);
      // Idling after each case runs anything the listener posted to the main looper before the
      // next case and before the final null check.
      Host.idle();
    }
    assertNull(GrsSdk.instance);
    // At least one rejected case must log "RS_SDK malformed_message" under the RoomSort tag.
    assertTrue(ShadowLog.getLogsForTag("RoomSort").stream().anyMatch(l -> l.msg.equals("RS_SDK malformed_message")));
    listener.onPostMessage(host.web(), new WebMessageCompat(init(131072)), Uri.parse(ORIGIN), true, null);
    Host.idle();
    assertNotNull(GrsSdk.instance);
  }

  @Test
  public void legacyInterfaceTakesMessagesOnlyFromTheGamePage() {
    Host host = Host.launch();
    // Each row is the page URL to load and the message to post; only ORIGIN + "/game/index.html"
    // is accepted, and the last two rows check JSON and size on that page.
    String[][] dropped = {
        {ORIGIN + "/game/other.html", INIT},
        {"https://evil.example/game/index.html", INIT},
        {ORIGIN + "/game/index.html", "{not json"},
        {ORIGIN + "/game/index.html", init(131073)}};
    for (String[] c : dropped) {
      // The loaded URL stands as the page the legacy interface sees the message come from.
      host.web().loadUrl(c[0]);
      host.post(c[1]);
    }
    assertNull(GrsSdk.instance);
    // The loop left the game page loaded, so a message of exactly 131072 characters is accepted.
    host.post(init(131072));
    assertNotNull(GrsSdk.instance);
  }

  @Test
  public void nativeMessagesWaitForTheFirstInitializeCommercial() throws Exception {
    Host host = Host.launch();
    // Drops scripts evaluated during launch so only those caused by the bridge results are seen.
    RecordingWebView.scripts.clear();
    GrsSdk.bridge.onResult("OnNativeCommand", new JSONObject().put("command_name", "early"));
    GrsSdk.bridge.onResult("OnSdkPaid", new JSONObject().put("show_id", "s1"));
    // Before initialization the results are held, so nothing reaches the page.
    assertTrue(RecordingWebView.scripts.isEmpty());
    host.post(INIT);
    List<String> scripts = RecordingWebView.scripts;
    // indexOf returns -1 when absent, which makes the order checks below fail rather than pass by
    // accident.
    int early = indexOf(scripts, "\"early\""), paid = indexOf(scripts, "\"s1\"");
    int active = indexOf(scripts, "window.__grsHostActive=true;");
    // On the first INIT the active flag is set before the held results are flushed.
    assertTrue(active >= 0 && active < early);
    // Held results come out in arrival order, followed by a network_connectivity message.
    assertTrue(early < paid && paid < indexOf(scripts, "\"network_connectivity\""));
    scripts.clear();
    host.post(INIT);
    // A second INIT does not set the active flag again.
    assertEquals(-1, indexOf(scripts, "__grsHostActive"));
    GrsSdk.bridge.onResult("OnSdkPaid", new JSONObject().put("show_id", "s2"));
    // After initialization a result goes straight to the page.
    assertTrue(indexOf(scripts, "\"s2\"") >= 0);
  }

  /**
   * Gives the index of the first script containing part, or -1.
   */
  private static int indexOf(List<String> scripts, String part) {
    for (int i = 0; i < scripts.size(); i++) {
      if (scripts.get(i).contains(part)) return i;
    }
    return -1;
  }

  @Test
  public void resumePauseAndFocusReachThePageAndTheSdk() {
    Host host = Host.launch();
    host.post(INIT);
    GrsSdk sdk = GrsSdk.instance;
    RecordingWebView.scripts.clear();
    // The view root shadow delivers window focus changes as the system would.
    ShadowViewRootImpl root = Shadow.extract(host.activity.getWindow().getDecorView().getViewRootImpl());
    root.callWindowFocusChanged(true);
    Host.idle();
    // Focus gains produce one script that sets the flag and calls window.__setFocused only if the
    // page defines it.
    assertEquals(List.of("window.__grsWindowFocused=true;window.__setFocused && window.__setFocused(true)"), pageSignals());
    host.controller.pause();
    assertFalse(GrsSdk.foreground);
    assertFalse(sdk.session.active);
    // Pausing reports focus lost first, then inactive.
    assertEquals(List.of("window.__grsWindowFocused=false;window.__setFocused && window.__setFocused(false)",
        "window.__grsHostActive=false;window.__setActive && window.__setActive(false)"), pageSignals());
    root.callWindowFocusChanged(false);
    Host.idle();
    // Discards the signal from losing focus while paused.
    pageSignals();
    root.callWindowFocusChanged(true);
    Host.idle();
    // A focus gain while paused is still reported as unfocused.
    assertEquals(List.of("window.__grsWindowFocused=false;window.__setFocused && window.__setFocused(false)"), pageSignals());
    host.controller.resume();
    Host.idle();
    assertTrue(GrsSdk.foreground && sdk.session.active);
    // Resuming reports focus before active.
    assertEquals(List.of("window.__grsWindowFocused=true;window.__setFocused && window.__setFocused(true)",
        "window.__grsHostActive=true;window.__setActive && window.__setActive(true)"), pageSignals());
  }

  /** The focus and active scripts evaluated since the last call. */
  private static List<String> pageSignals() {
    // Keeps only focus and active scripts, then clears the whole list so the next call sees only
    // newer scripts.
    List<String> out = new ArrayList<>();
    for (String script : RecordingWebView.scripts) {
      if (script.startsWith("window.__grsWindowFocused") || script.startsWith("window.__grsHostActive")) out.add(script);
    }
    RecordingWebView.scripts.clear();
    return out;
  }

  @Test
  public void backAsksThePageAndOnlyTrueKeepsTheGame() {
    // The page's __onBack result as a string, or 'false' when the page has no handler.
    String ask = "(window.__onBack ? String(window.__onBack()) : 'false')";
    // evaluateJavascript returns results JSON-encoded, so a page answer of "true" arrives quoted;
    // the bare true, "false" and null must all finish the activity.
    for (String answer : new String[] {"\"true\"", "\"false\"", "null", "true"}) {
      // Each answer gets a new host because an earlier answer may have finished the activity.
      Host host = Host.launch();
      RecordingWebView.answer = answer;
      host.activity.onBackPressed();
      assertEquals(ask, RecordingWebView.scripts.get(RecordingWebView.scripts.size() - 1));
      // The failure message is the answer; the activity should finish unless the answer is
      // "\"true\"".
      assertEquals(answer, !answer.equals("\"true\""), host.activity.isFinishing());
    }
  }

  @Test
  public void backDispatcherAsksThePageOnApi33AndNewer() {
    // What android:enableOnBackInvokedCallback="true" in the manifest would set.
    ReflectionHelpers.callStaticMethod(
        org.robolectric.shadows.ShadowWindowOnBackInvokedDispatcher.class, "setEnablePredictiveBack",
        ReflectionHelpers.ClassParameter.from(boolean.class, true));
    // The application-level flag is set too, before launch, so the activity is built with it in
    // place.
    org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
    Host host = Host.launch();
    RecordingWebView.answer = "\"true\"";
    try {
      android.window.OnBackInvokedCallback top =
          host.activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback();
      // The topmost back callback must be a class declared in MainActivity, whether named or
      // anonymous.
      assertTrue(top.getClass().getName().startsWith(MainActivity.class.getName()));
      top.onBackInvoked();
    } finally {
      // Resetting in finally keeps predictive back from staying on for later tests even if an
      // assertion fails.
      org.robolectric.shadows.ShadowWindowOnBackInvokedDispatcher.reset();
    }
    assertEquals("(window.__onBack ? String(window.__onBack()) : 'false')",
        RecordingWebView.scripts.get(RecordingWebView.scripts.size() - 1));
    // The quoted "true" answer keeps the activity open, as in the button-driven case.
    assertFalse(host.activity.isFinishing());
  }

  @Test
  public void clientServesGameAssetsRefusesTheRestAndRebuildsAfterARendererLoss() throws Exception {
    Host host = Host.launch();
    WebView web = host.web();
    // Requests.request sends the URL through the WebView client; a strings file under the origin
    // comes back as JSON.
    WebResourceResponse strings = Requests.request(web, ORIGIN + "/assets/i18n/system/en.json");
    assertEquals("application/json", strings.getMimeType());
    assertTrue(Requests.body(strings).contains("\"common.retry\""));
    // A missing game file and grs-sdk.json at the root both answer 404; the message names the
    // path.
    for (String missing : new String[] {"/game/missing.js", "/grs-sdk.json"}) {
      assertEquals(missing, 404, Requests.request(web, ORIGIN + missing).getStatusCode());
    }
    // Requests to another origin get no response from the client.
    assertNull(Requests.request(web, "https://evil.example/game/index.html"));
    WebViewClient client = shadowOf(web).getWebViewClient();
    client.onPageStarted(web, ORIGIN + "/game/index.html", null);
    // Starting the game page marks the activity's storage flag.
    assertTrue(host.activity.storagePageStarted);
    // Returning true reports the renderer loss as handled.
    assertTrue(client.onRenderProcessGone(web, null));
    host.controller.pause().resume();
    Host.idle();
    // The pause and resume after the loss replaced the activity, and the new one has its rebuild
    // flag cleared.
    MainActivity rebuilt = host.controller.get();
    assertNotSame(host.activity, rebuilt);
    assertFalse(rebuilt.rebuildOnResume);
  }

  /** Answers getType by the URI's last path segment; "broken" fails. */
  public static class Photos extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) {
      // getType throws for any other segment, including "broken".
      switch (uri.getLastPathSegment()) {
        case "a.jpg": return "image/jpeg";
        case "b.gif": return "image/gif";
        default: throw new IllegalStateException("lookup failed");
      }
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void photoPickerAnswersOnceWithASupportedContentImage() {
    // The provider is registered under photos.test before launch so content URIs resolve during
    // the picks.
    Robolectric.setupContentProvider(Photos.class, "photos.test");
    Host host = Host.launch();
    ShadowActivity activity = shadowOf(host.activity);
    // Each row is the picked URI, the result code, and whether the page should receive the URI:
    // only a JPEG content URI with RESULT_OK is passed on.
    Object[][] picks = {
        {"content://photos.test/a.jpg", Activity.RESULT_OK, true},
        {"content://photos.test/a.jpg", Activity.RESULT_CANCELED, false},
        {"content://photos.test/b.gif", Activity.RESULT_OK, false},
        {"content://photos.test/broken", Activity.RESULT_OK, false},
        {"file:///sdcard/a.jpg", Activity.RESULT_OK, false}};
    for (Object[] pick : picks) {
      List<Uri[]> answers = new ArrayList<>();
      // The chooser must be accepted, and answers collects what the callback receives.
      assertTrue(shadowOf(host.web()).getWebChromeClient().onShowFileChooser(host.web(), answers::add, null));
      ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
      assertEquals(MainActivity.PROFILE_PHOTO_REQUEST, chooser.requestCode);
      assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
      Uri uri = Uri.parse((String) pick[0]);
      activity.receiveResult(chooser.intent, (Integer) pick[1], new Intent().setData(uri));
      // A second delivery with RESULT_OK follows the real one; answers staying at one shows the
      // callback is answered once.
      activity.callOnActivityResult(MainActivity.PROFILE_PHOTO_REQUEST, Activity.RESULT_OK, new Intent().setData(uri));
      assertEquals(1, answers.size());
      // A refused pick is answered with null, not left pending.
      assertArrayEquals((String) pick[0], (Boolean) pick[2] ? new Uri[] {uri} : null, answers.get(0));
    }
  }

  @Test
  public void safeAreaPaddingFollowsTheToggleAndRunsTheCompletionAfterTheNextPass() {
    Host host = Host.launch();
    View viewport = (View) host.web().getParent();
    boolean[] done = {false};
    // The setter reports true, but the completion waits for the main looper.
    assertTrue(host.activity.setVc23BasketRefresh(true, () -> done[0] = true));
    assertFalse(done[0]);
    Host.idle();
    assertTrue(done[0]);
    // The cutout reaches 80 at the top and the system bars 63 at the top and 20 at the bottom.
    WindowInsets insets = new WindowInsets.Builder()
        .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null))
        .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 63, 0, 20))
        .build();
    viewport.dispatchApplyWindowInsets(insets);
    // Top padding is 80 from the cutout, larger than the bars' 63; bottom is 20 from the bars.
    assertEquals(List.of(0, 80, 0, 20), padding(viewport));
    assertTrue(host.activity.setVc23BasketRefresh(false, null));
    assertEquals(List.of(0, 0, 0, 0), padding(viewport));
    // With the toggle off, new insets leave the padding at zero.
    viewport.dispatchApplyWindowInsets(insets);
    assertEquals(List.of(0, 0, 0, 0), padding(viewport));
    host.activity.finish();
    // After finish the setter returns false.
    assertFalse(host.activity.setVc23BasketRefresh(true, null));
  }

  private static List<Integer> padding(View view) {
    return List.of(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
  }

  private static Button button(Host host, String text) {
    // The buttons are looked for two levels below the content view's first child; any other layout
    // raises AssertionError.
    ViewGroup layout = (ViewGroup) ((ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    for (int i = 0; i < layout.getChildCount(); i++) {
      if (layout.getChildAt(i) instanceof Button && ((Button) layout.getChildAt(i)).getText().toString().equals(text)) {
        return (Button) layout.getChildAt(i);
      }
    }
    // The message names the missing button's text.
    throw new AssertionError(text);
  }

  @Test
  public void recoveryScreenRetryRecreatesAndCloseFinishes() {
    // Launching with null brings up the screen that has Retry and Close buttons.
    Host host = Host.launch(null);
    button(host, "Retry").performClick();
    Host.idle();
    MainActivity again = host.controller.get();
    // Retry recreates the activity rather than finishing it.
    assertNotSame(host.activity, again);
    assertFalse(again.isFinishing());
    Host other = Host.launch(null);
    button(other, "Close").performClick();
    assertTrue(other.activity.isFinishing());
  }

  /** Lists a French strings file; it is missing, or with {@link #frenchFrom} set, read from that asset instead. */
  @Implements(AssetManager.class)
  public static class FrenchAssets extends ShadowArscAssetManager14 {
    static String frenchFrom;

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws java.io.IOException {
      String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
      return path.endsWith("i18n/system") || path.endsWith("i18n/system/") ? new String[] {"en.json", "fr.json"} : names;
    }

    @Implementation
    protected static long nativeOpenAsset(long ptr, String name, int mode) throws java.io.FileNotFoundException {
      return ShadowArscAssetManager10.nativeOpenAsset(ptr,
          name.endsWith("system/fr.json") && frenchFrom != null ? frenchFrom : name, mode);
    }
  }

  /**
   * The fr qualifier makes the French strings file the one the activity loads.
   */
  @Test
  @Config(qualifiers = "fr", shadows = {RecordingWebView.class, FrenchAssets.class})
  public void recoveryScreenFinishesWhenTheLanguageFileOrAKeyIsMissing() {
    // null leaves fr.json missing, and grs-sdk.json is read in its place; the screen must finish
    // in both cases.
    for (String from : new String[] {null, "grs-sdk.json"}) {
      FrenchAssets.frenchFrom = from;
      Host host = Host.launch(null);
      assertTrue(String.valueOf(from), host.activity.isFinishing());
    }
    // With the English file read as French, every key is present and the activity stays open.
    FrenchAssets.frenchFrom = "www/assets/i18n/system/en.json";
    assertFalse(Host.launch(null).activity.isFinishing());
  }
}
