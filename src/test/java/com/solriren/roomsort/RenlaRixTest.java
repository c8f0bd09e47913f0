/*
 * Drives the RenlaRix native measurement and VPAID classes directly under Robolectric, checking
 * what they send and when by advancing the main looper's clock. The native tests read back OMID
 * sessions from OmidService's shared list, which is cleared before each test. The VPAID tests
 * replace collaborators with reflective recorders or PageChannel, which log each call as text so a
 * whole exchange can be compared as one list. Timing rules are checked by idling to just before
 * and then onto each boundary: the delayed impression, step timeouts, stop grace, event reordering
 * and the rate cap.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iab.omid.library.mobilefuse.adsession.AdSession;
import com.renlarix.sdk.AdRendererConfig;
import com.renlarix.sdk.AdRendererListener;
import com.renlarix.sdk.nativeads.NativeAdOmidSession;
import com.renlarix.sdk.nativeads.NativeEventTracker;
import com.renlarix.sdk.nativeads.NativeEventTrackerType;
import com.renlarix.sdk.omid.OmidService;
import com.renlarix.sdk.omid.VastOmidBridge;
import com.renlarix.sdk.vpaid.VpaidChannel;
import com.renlarix.sdk.vpaid.VpaidFailure;
import com.renlarix.sdk.vpaid.VpaidPlayback;
import com.renlarix.sdk.vpaid.VpaidSession;
import com.renlarix.sdk.vpaid.VpaidWebPage;
import com.renlarix.videoplayer.VideoPlayer;
import com.renlarix.videoplayer.model.VastLinear;
import com.renlarix.videoplayer.model.VastMediaFile;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RenlaRix native OMID session and VPAID player, driven as the RenlaRix renderers drive them. */
@RunWith(RobolectricTestRunner.class)
public class RenlaRixTest {
  /**
   * Requests under this prefix are handed to the page's events; send appends the URL-encoded event
   * JSON after d=.
   */
  private static final String EVENT_URL = "https://sdk-webview.renlarix.com/vpaid/event?d=";
  private final Context context = RuntimeEnvironment.getApplication();
  private Activity activity;
  private FrameLayout container;
  private View overlay;

  @Before
  public void screen() {
    // The session list is shared static state, so the counts and indices used below assume it
    // starts empty.
    OmidService.INSTANCE.getSessions().clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    container = new FrameLayout(activity);
    overlay = new View(activity);
    root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // A 100x100 view stacked over the ad container, the only view the obstruction check can find.
    root.addView(overlay, new FrameLayout.LayoutParams(100, 100));
    activity.setContentView(root);
    // Runs tasks queued by setup before any test step, so later idles only see the test's own
    // work.
    idle(0);
  }

  private static void idle(long millis) {
    // Moves the paused main looper's clock forward by the given time and runs every task that
    // falls due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** An implementation of [type] that records each call as "name args" and answers through [answer]. */
  @SuppressWarnings("unchecked")
  private static <T> T recorder(Class<T> type, List<String> calls, Function<String, Object> answer) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // Object methods are answered here and never logged; equals compares identity.
      if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
      // A call such as setVisibility(8) is logged as "setVisibility [8]"; a call with no arguments
      // logs just the method name.
      calls.add((method.getName() + " " + (args == null ? "" : Arrays.deepToString(args))).trim());
      Object value = answer.apply(method.getName());
      // A null answer from a boolean method becomes false, because returning null for a primitive
      // return type would throw.
      return value == null && method.getReturnType() == boolean.class ? false : value;
    });
  }

  /**
   * Of these three trackers, the tests expect only the first to become a verification script.
   */
  private static List<NativeEventTracker> trackers() {
    return List.of(
        new NativeEventTracker(NativeEventTrackerType.OMID_JS, 2, "vendor.test", "https://verify.test/omid.js", "p=1"),
        // An image tracker (method 1) is no verification script, and a script must be http(s).
        new NativeEventTracker(NativeEventTrackerType.OMID_JS, 1, "img.test", "https://verify.test/pixel.gif", null),
        new NativeEventTracker(NativeEventTrackerType.OMID_JS, 2, "ftp.test", "ftp://verify.test/omid.js", null));
  }

  private static List<AdSession> sessions() {
    return OmidService.INSTANCE.getSessions();
  }

  @Test
  public void nativeDisplayAdIsMeasuredWithADelayedImpressionAndObstructions() {
    NativeAdOmidSession session = new NativeAdOmidSession();
    session.start(activity, container, trackers(), false);
    assertEquals(1, sessions().size());
    AdSession omid = sessions().get(0);
    assertSame(container, omid.getAdView());
    assertEquals(1, omid.getVerificationScripts().size());
    assertEquals("vendor.test", omid.getVerificationScripts().get(0).getVendorKey());
    assertEquals("p=1", omid.getVerificationScripts().get(0).getVerificationParameters());
    // A display session is started and loaded at once.
    assertEquals(List.of("sessionStart", "loaded"), omid.getEvents());

    // Two signals inside the delay still give one impression, fired 200 ms after the first:
    // nothing at 199 ms, the impression at 200.
    session.signalImpression();
    session.signalImpression();
    idle(199);
    assertEquals(List.of("sessionStart", "loaded"), omid.getEvents());
    idle(1);
    assertEquals(List.of("sessionStart", "loaded", "impression"), omid.getEvents());

    // Views over the container become friendly obstructions and are checked again later; hiding
    // the overlay drops it within 200 ms.
    session.startObstructionsChecking();
    assertEquals(List.of(overlay), omid.getFriendlyObstructions());
    overlay.setVisibility(View.GONE);
    idle(200);
    assertEquals(List.of(), omid.getFriendlyObstructions());

    // After finish, later impression signals are dropped and only sessionFinish is added.
    session.finish();
    session.signalImpression();
    idle(500);
    assertEquals(List.of("sessionStart", "loaded", "impression", "sessionFinish"), omid.getEvents());
  }

  @Test
  public void videoAdIsMeasuredThroughTheVideoBridgeOrFallsBackToDisplay() {
    NativeAdOmidSession session = new NativeAdOmidSession();
    VastOmidBridge video = session.createVideoBridge();
    // The video bridge is created once per session and then reused.
    assertSame(video, session.createVideoBridge());
    // With video measurement no display session opens at start. The filtered verification vendors
    // go to the video bridge instead.
    session.start(activity, container, trackers(), true);
    assertTrue(sessions().isEmpty());
    assertEquals(Set.of("vendor.test"), video.getRegisteredVerificationVendors());
    // An impression that comes before the display session is replayed once it opens.
    session.signalImpression();
    // A missing main video makes the session fall back to a display session.
    session.onMainVideoUnavailable$roomsort_app(activity);
    AdSession display = sessions().get(0);
    idle(200);
    assertEquals(List.of("sessionStart", "loaded", "impression"), display.getEvents());
    session.finish();

    NativeAdOmidSession second = new NativeAdOmidSession();
    VastOmidBridge bridge = second.createVideoBridge();
    second.start(activity, container, trackers(), true);
    // The session the bridge opens measures the container given to start, not the view passed
    // here.
    bridge.initAdSession(activity, new View(activity));
    AdSession measured = sessions().get(1);
    assertSame(container, measured.getAdView());
    // Load, start and quartile calls on the bridge appear as events on that same session.
    bridge.signalAdLoadedEvent(false, 0f, true);
    bridge.start(15f, 1f);
    bridge.firstQuartile();
    assertEquals(List.of("sessionStart", "loaded", "start", "firstQuartile"), measured.getEvents());
    // Once the video is measured, a missing main video changes nothing.
    second.onMainVideoUnavailable$roomsort_app(activity);
    assertEquals(2, sessions().size());

    // The VPAID bridge inserts the OMID service script as the first element inside head.
    String page = bridge.createVpaidOmidBridge().injectServiceScript("<html><head><title>ad</title></head></html>");
    assertEquals("<html><head><script type=\"text/javascript\">" + OmidService.INSTANCE.getOmidJsContent()
        + "</script><title>ad</title></head></html>", page);
    second.finish();
  }

  @Test
  public void vpaidPlaybackLoadsOnlyAnHttpsScriptWithAHost() throws Exception {
    List<String> calls = Collections.synchronizedList(new ArrayList<>());
    FrameLayout content = new FrameLayout(activity);
    VpaidPlayback.Host host = recorder(VpaidPlayback.Host.class, calls, name -> {
      switch (name) {
        case "getContentContainer": return content;
        case "getExternalObstructions": return List.of();
        default: return null;
      }
    });
    VideoPlayer player = recorder(VideoPlayer.class, calls, name -> name.equals("vpaidOmidVerificationScripts") ? List.of() : null);
    AdRendererListener listener = recorder(AdRendererListener.class, calls, name -> null);
    AdRendererConfig config = new AdRendererConfig(null, false, 320, 50);
    VastLinear linear = new VastLinear("{}", new VastLinear.Duration(15_000), null);

    // An ftp URL and an https URL with an empty host are both rejected before any page is made.
    // start returns null, and the error goes to the player and to the listener, in that order.
    for (String url : new String[] {"ftp://ads.test/vpaid.js", "https:///vpaid.js"}) {
      calls.clear();
      assertNull(VpaidPlayback.Companion.start(activity, config, listener, host, player, new VastMediaFile(url, 0), linear));
      assertEquals(List.of("trackVpaidError [MEDIAFILES_UNSUPPORTED]", "onRuntimeError [MEDIA_FILE_NOT_FOUND]"), calls);
    }

    calls.clear();
    // A plain http URL is accepted and rewritten to https, as the loaded page data shows below.
    VpaidPlayback playback = VpaidPlayback.Companion.start(
        activity, config, listener, host, player, new VastMediaFile("http://ads.test/vpaid.js", 0), linear);
    assertNotNull(playback);
    assertTrue(calls.contains("onCreativeApiFrameworkChanged [VPAID2]"));
    // The value 8 is View.GONE.
    assertTrue(calls.contains("setVisibility [8]"));
    // Waits up to 1000 rounds of 10 ms, running the looper each round, until the WebView has been
    // added to the content container.
    for (int i = 0; i < 1000 && content.getChildCount() == 0; i++) {
      Thread.sleep(10);
      idle(0);
    }
    WebView web = (WebView) content.getChildAt(0);
    org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
    // The page is loaded as data under the SDK base URL, with the script URL embedded as a quoted
    // JavaScript string.
    assertEquals("https://sdk-webview.renlarix.com/vpaid/", loaded.baseUrl);
    assertTrue(loaded.data.contains("var VPAID_SCRIPT_URL = " + JSONObject.quote("https://ads.test/vpaid.js") + ";"));
    assertTrue(loaded.data.contains("window.mfvpaid = {"));
    playback.destroy();
  }

  /** A channel standing for the page: records what the session sends, the test sends what the page would. */
  static final class PageChannel implements VpaidChannel {
    /**
     * Every outbound action in order; commands are recorded as the name plus bracketed arguments,
     * as in startAd[].
     */
    final List<String> sent = new ArrayList<>();
    /**
     * Set by the session's channel factory, so it stays null until the session builds its channel.
     */
    VpaidChannel.Events events;

    @Override public WebView getView() { return null; }
    @Override public void load() { sent.add("load"); }
    @Override public void command(String name, Object... args) { sent.add(name + Arrays.toString(args)); }
    /**
     * Every property read answers null.
     */
    @Override public void read(String property, Function1<? super Double, Unit> callback) { callback.invoke(null); }
    @Override public void callJs(String script) { sent.add(script); }
    @Override public boolean wasTappedRecently() { return false; }
    @Override public void finish() { sent.add("finish"); }
    @Override public void release() { sent.add("release"); }
  }

  private VpaidSession session(PageChannel page, List<String> calls) {
    VpaidSession.Listener listener = recorder(VpaidSession.Listener.class, calls, name -> null);
    // Wraps the recorder so failures are logged by step and reason, such as "onFailure HANDSHAKE
    // TIMEOUT", rather than as the failure object's text.
    VpaidSession.Listener named = (VpaidSession.Listener) Proxy.newProxyInstance(
        VpaidSession.Listener.class.getClassLoader(), new Class<?>[] {VpaidSession.Listener.class}, (proxy, method, args) -> {
          if (method.getName().equals("onFailure")) {
            VpaidFailure f = (VpaidFailure) args[0];
            calls.add("onFailure " + f.getStep() + " " + f.getReason());
            return null;
          }
          return method.invoke(listener, args);
        });
    // The size, the "normal" mode, 1000 and the creative JSON reappear in initAd in that order.
    // The factory hands the events handle to the test's page.
    return new VpaidSession(context, "https://ads.test/vpaid.js", "{\"id\":1}", "normal", new Point(320, 250), 1000,
        15_000L, null, named, events -> {
          page.events = events;
          return page;
        });
  }

  @Test
  public void vpaidSessionRunsItsStepsWithinTheirTimeouts() throws Exception {
    PageChannel page = new PageChannel();
    List<String> calls = new ArrayList<>();
    VpaidSession session = session(page, calls);
    session.load();
    assertEquals(List.of("load"), page.sent);
    // Ready opens the handshake window, and a Handshake at 1 999 ms is still inside it. The
    // session then answers with initAd.
    page.events.onMessage("Ready", new JSONObject());
    idle(1_999);
    page.events.onMessage("Handshake", new JSONObject().put("version", "2.0"));
    assertEquals("window.mfvpaid&&mfvpaid.initAd(320,250,\"normal\",1000,\"{\\\"id\\\":1}\")", page.sent.get(1));
    // AdLoaded is placed 1 ms short of 10 s after initAd was sent.
    idle(9_999);
    page.events.onMessage("AdLoaded", new JSONObject());
    assertTrue(calls.contains("onLoaded"));
    session.start();
    assertTrue(page.sent.contains("startAd[]"));
    page.events.onMessage("AdStarted", new JSONObject());
    page.events.onMessage("AdVideoStart", new JSONObject());
    // Ten seconds of play pass with no step timing out, and the last callback reports 10000 ms
    // played.
    idle(10_000);
    // Playing on: no step times out, and the time played is counted.
    assertEquals(List.of("onLoaded", "onStarted", "onVideoEvent [start]"), calls.subList(0, 3));
    assertEquals("onPlaybackTime [10000]", calls.get(calls.size() - 1));

    // Stop waits for the page to answer. With no answer, the session reports stopped by itself 3 s
    // later and finishes the channel: nothing at 2 999 ms, the report at 3 000.
    session.stop(false);
    assertTrue(page.sent.contains("stopAd[]"));
    idle(2_999);
    assertFalse(calls.contains("onStopped [false]"));
    idle(1);
    assertEquals("onStopped [false]", calls.get(calls.size() - 1));
    assertTrue(session.isFinished());
    assertTrue(page.sent.contains("finish"));

    // A creative that answers the handshake with VPAID 1, or not at all, fails at the handshake.
    PageChannel old = new PageChannel();
    List<String> oldCalls = new ArrayList<>();
    session(old, oldCalls).load();
    // A VPAID 1 version fails the handshake at once.
    old.events.onMessage("Handshake", new JSONObject().put("version", "1.1"));
    idle(0);
    assertEquals(List.of("onFailure HANDSHAKE VERSION"), oldCalls);

    PageChannel silent = new PageChannel();
    List<String> silentCalls = new ArrayList<>();
    session(silent, silentCalls).load();
    silent.events.onMessage("Ready", new JSONObject());
    // After Ready, 2 000 ms of silence fails the handshake, whereas 1 999 ms was still in time
    // above.
    idle(2_000);
    assertEquals(List.of("onFailure HANDSHAKE TIMEOUT"), silentCalls);
  }

  private static WebResourceResponse send(WebView web, int seq, String event) throws Exception {
    // The seq is also copied into the payload so each delivery can be told apart.
    String json = new JSONObject().put("seq", seq).put("event", event).put("payload", new JSONObject().put("n", seq)).toString();
    return Requests.request(web, EVENT_URL + Uri.encode(json));
  }

  @Test
  public void vpaidPageEventsArriveInOrderAndWithinTheRate() throws Exception {
    List<String> got = new ArrayList<>();
    VpaidChannel.Events events = (VpaidChannel.Events) Proxy.newProxyInstance(VpaidChannel.Events.class.getClassLoader(),
        new Class<?>[] {VpaidChannel.Events.class}, (proxy, method, args) -> {
          if (method.getName().equals("onMessage")) got.add(args[0] + "#" + ((JSONObject) args[1]).optInt("n"));
          return null;
        });
    // Runs each scheduled task at once on the calling thread.
    Function1<kotlin.jvm.functions.Function0<Unit>, Unit> inline = task -> task.invoke();
    VpaidWebPage page = new VpaidWebPage(context, "https://ads.test/vpaid.js", null, events, inline);
    page.load();
    idle(0);
    WebView web = page.getView();
    assertNotNull(web);

    // Event requests get an empty body. Seq 1 arrives first but is held until seq 0 comes, and
    // then both go out in order.
    WebResourceResponse answer = send(web, 1, "AdImpression");
    assertEquals(0, Requests.body(answer).length());
    send(web, 0, "AdLoaded");
    idle(0);
    assertEquals(List.of("AdLoaded#0", "AdImpression#1"), got);
    // An unknown event still uses up its seq: 2 is dropped, so 3 follows at once. Seq 4 never
    // arrives, so 5 waits and is released after 250 ms.
    send(web, 2, "NoSuchEvent");
    send(web, 3, "AdStarted");
    send(web, 5, "AdVideoStart");
    idle(249);
    assertEquals(List.of("AdLoaded#0", "AdImpression#1", "AdStarted#3"), got);
    idle(1);
    assertEquals("AdVideoStart#5", got.get(got.size() - 1));
    // Requests outside the event prefix are not intercepted.
    assertNull(Requests.request(web, "https://cdn.test/video.mp4"));

    // Past 200 messages a second only lifecycle events still count.
    idle(1_000);
    got.clear();
    // A burst of 201 AdLog events: only the first 200, seq 6 to 205, get through. AdPaused, a
    // lifecycle event, still arrives after the cap is hit.
    for (int seq = 6; seq <= 206; seq++) send(web, seq, "AdLog");
    send(web, 207, "AdPaused");
    idle(0);
    assertEquals(201, got.size());
    assertEquals("AdLog#205", got.get(199));
    assertEquals("AdPaused#207", got.get(200));
    page.release();
  }
}
