/*
 * Runs a game page in a full-screen WebView and connects it to native code. onCreate ignores a
 * duplicate launcher start, shows a translated retry/close screen when the WebView is too old, and
 * otherwise sets up the message bridges, the file-backed storage interfaces and the insets
 * container before loading the entry page. Page messages pass an origin check and reach
 * nativeMessage. Native replies go back through evaluateJavascript and wait in nativeQueue until
 * the page sends initialize_commercial. Lifecycle callbacks push active and focus state to the
 * page, and onDestroy closes storage and clears the shared GrsSdk fields if they still point at
 * this activity.
 */
package com.solriren.roomsort;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.window.OnBackInvokedDispatcher;

import androidx.core.app.b_2;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.applovin.impl.v9_2;
import com.google.android.gms.internal.ads.o30;
import com.google.android.gms.internal.consent_sdk.s_2;
import com.ironsource.pi;

import app.ads.AtomicFileStore;
import app.ads.ActivityFocusSupplier;
import app.ads.ActivityTracker;
import app.ads.FileSource;
import app.ads.GrsSdk;
import app.ads.InsetsFrameLayout;
import app.ads.InsetsListener;
import app.ads.PlayGamesBridge;
import app.ads.StateEntry;
import app.ads.WebMessageBridge;
import app.ads.WebMessageBridge2;

import compat.ApiCompat;

import lifecycle.SdkLifecycleCallbacks;

import app.store.BridgeFactory;
import app.store.BridgeSession;
import app.store.LifecycleState;
import app.store.ObjectStore;
import app.store.ResourceHandle;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class MainActivity extends Activity {
  /**
   * The origin that the message listener, trusted and trustedPage compare against.
   */
  public static final String HOST = "appassets.androidplatform.net";
  private static final String ENTRY = "https://" + HOST + "/game/index.html";
  /**
   * Maps an extension without its dot to a content type, e.g. both "jpg" and "jpeg" map to
   * image/jpeg; any extension not listed gives null from get.
   */
  public static final Map<String, String> MIME = new HashMap<>();

  static {
    MIME.put("html", "text/html");
    MIME.put("js", "text/javascript");
    MIME.put("json", "application/json");
    MIME.put("css", "text/css");
    MIME.put("png", "image/png");
    MIME.put("svg", "image/svg+xml");
    MIME.put("webp", "image/webp");
    MIME.put("jpg", "image/jpeg");
    MIME.put("jpeg", "image/jpeg");
    MIME.put("mp3", "audio/mpeg");
    MIME.put("wav", "audio/wav");
  }

  public static final int PROFILE_PHOTO_REQUEST = 2107;
  private WebView web;
  private InsetsFrameLayout safeViewport;
  private GrsNotifications notifications;
  public ValueCallback<Uri[]> profilePhotoCallback;
  private ActivityTracker storageLifecycle;
  /**
   * One daemon thread shared by every storage runtime, so storage work runs one task at a time and
   * does not keep the process alive.
   */
  private static final ExecutorService STORAGE_WORKER =
      Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RoomSortStorage");
        thread.setDaemon(true);
        return thread;
      });
  /**
   * Process-wide cache of one BridgeFactory per absolute storage root path, so a recreated
   * activity reuses the same runtime; only storageRuntime touches it, under its class lock.
   */
  private static final Map<String, BridgeFactory> STORAGE_RUNTIMES =
      new HashMap<>();
  /**
   * Sessions opened by this instance alone; closeStorage closes and forgets them.
   */
  private final ArrayList<BridgeSession> storageSessions =
      new ArrayList<>();
  public boolean storagePageStarted;
  private boolean resumed;
  /**
   * While set, onResume recreates the activity instead of resuming it, and evaluateStorageReply
   * drops replies.
   */
  public boolean rebuildOnResume;
  /**
   * Stays false until the page sends initialize_commercial; until then deliverNative puts its
   * scripts in nativeQueue.
   */
  private boolean bridgeReady;
  private final ArrayDeque<String> nativeQueue = new ArrayDeque<>();

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    Intent launch = getIntent();
    GrsNotifications.handleNotificationClick(this, launch);
    // A launcher intent that lands on an instance that is not the task root means the task is
    // already running, so this copy finishes and the existing screen stays on top.
    if (!isTaskRoot() && launch != null
        && Intent.ACTION_MAIN.equals(launch.getAction())
        && launch.hasCategory(Intent.CATEGORY_LAUNCHER)) {
      Log.i("RoomSort", "RS_LAUNCH duplicate_launcher_ignored");
      finish();
      return;
    }
    Application application = getApplication();
    // The tracker is a process-wide singleton that is registered with the Application only once;
    // later activities reuse it.
    if (ActivityTracker.instance == null) {
      ActivityTracker tracker = new ActivityTracker();
      ActivityTracker.instance = tracker;
      application.registerActivityLifecycleCallbacks(tracker);
    }
    storageLifecycle = ActivityTracker.instance;
    storageLifecycle.trackActivity(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Content draws under the system bars; safeViewport's insets listener supplies the padding
    // instead.
    if (Build.VERSION.SDK_INT >= 30) {
      getWindow().setDecorFitsSystemWindows(false);
    }
    if (Build.VERSION.SDK_INT >= 28) {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      ApiCompat.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
      getWindow().setAttributes(params);
    }
    // When the WebView is too old, a plain native screen with text from the asset translations
    // replaces the game; if reading or parsing those assets fails, the activity just finishes.
    if (!supportedWebView()) {
      Runnable recreate = this::recreate;
      try {
        java.util.HashSet<String> available = new java.util.HashSet<>(Arrays.asList(getAssets().list("www/assets/i18n/system/")));
        java.util.Locale locale = getResources().getConfiguration().getLocales().get(0);
        String languageCode = PlayGamesBridge.resolveLanguage(locale, available);
        org.json.JSONObject translations;
        try (java.io.InputStream stream = getAssets().open("www/assets/i18n/system/" + languageCode + ".json")) {
          java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
          byte[] buffer = new byte[4096];
          // Reads the whole file into memory 4096 bytes at a time, then parses it as UTF-8 JSON.
          for (int count; (count = stream.read(buffer)) != -1;) {
            output.write(buffer, 0, count);
          }
          translations = new org.json.JSONObject(output.toString("UTF-8"));
        }
        android.widget.ScrollView scroll = new android.widget.ScrollView(this);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_LOCALE);
        // 24 dp in pixels; at density 2.0 this is 48 px, giving 48 px sides and bottom and 96 px
        // top padding.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad * 2, pad, pad);
        android.widget.TextView title = new android.widget.TextView(this);
        title.setText(translations.getString("recovery.webview"));
        title.setTextSize(20);
        layout.addView(title);
        android.widget.Button retry = new android.widget.Button(this);
        retry.setText(translations.getString("common.retry"));
        retry.setOnClickListener(v -> recreate.run());
        layout.addView(retry);
        android.widget.Button exit = new android.widget.Button(this);
        exit.setText(translations.getString("common.close"));
        exit.setOnClickListener(v -> finish());
        layout.addView(exit);
        scroll.addView(layout);
        setContentView(scroll);
      } catch (Exception error) {
        Log.e("RoomSort", "RS_WEBVIEW recovery_resources_unavailable", error);
        finish();
      }
      return;
    }
    web = new WebView(this);
    web.setBackgroundColor(0xff111111);
    WebSettings settings = web.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
      WebViewCompat.addWebMessageListener(web, "GRSSdk", Collections.singleton("https://" + HOST), new WebMessageBridge2(this));
      Log.i("RoomSort", "RS_WEBVIEW bridge=origin_scoped");
    } else {
      attachLegacyBridge(web);
    }
    WebMessageBridge2 bridge = new WebMessageBridge2(this);
    Application sdkApplication = getApplication();
    // The static flag guards a one-time registration, so SdkLifecycleCallbacks are added once per
    // process even across recreations.
    if (!GrsSdk.paused) {
      GrsSdk.paused = true;
      sdkApplication.registerActivityLifecycleCallbacks(new SdkLifecycleCallbacks(1));
    }
    // Points the shared GrsSdk statics at this instance; onDestroy clears them only while they
    // still refer to this activity, so a newer instance's values survive an older one's teardown.
    PlayGamesBridge.resetState();
    GrsSdk.hostActivity = this;
    GrsSdk.bridge = bridge;
    GrsSdk.foreground = false;
    GrsSdk sdk = GrsSdk.instance;
    if (sdk != null) {
      sdk.activity = this;
    }
    notifications = new GrsNotifications(this, new WebMessageBridge2(this));
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(true);
    settings.setMediaPlaybackRequiresUserGesture(true);

    File metaFile = new File(getFilesDir(), "game-meta.json");
    AtomicFileStore metaStore = new AtomicFileStore(metaFile);
    // One metaStore object backs both the GRSMetaSave interface and the FileSource given to the
    // storage bridge, so both work on the same game-meta.json.
    web.addJavascriptInterface(metaStore, "GRSMetaSave");
    web.addJavascriptInterface(new AtomicFileStore(new File(getFilesDir(), "storage-migration-fallback.json")), "GRSMigrationMarker");
    attachStorage(web, "roomsort-storage", "GRSStorage", "__grsStorageReply", new FileSource(this, metaStore, metaFile));
    storageLifecycle.trackedStates.put(this, new StateEntry(new ActivityFocusSupplier(this), new androidx.core.location.a(this, 2)));
    storageLifecycle.notifyListeners();

    web.setWebViewClient(new s_2(this));
    web.setWebChromeClient(new o30(this));
    safeViewport = new InsetsFrameLayout(this);
    safeViewport.setBackgroundColor(0xff111111);
    safeViewport.setOnApplyWindowInsetsListener(new InsetsListener(safeViewport, 0));
    safeViewport.addView(web, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    setContentView(safeViewport);
    hideSystemBars();
    // restoreState returns null when the bundle holds no usable WebView state; in that case, or on
    // a first start, the entry page is loaded fresh.
    if (state == null || web.restoreState(state) == null) {
      web.loadUrl(ENTRY + devLevelQuery());
    }
    // On API 33 and later the back gesture comes through this dispatcher; earlier versions use
    // onBackPressed. Both paths end in askWebForBack.
    if (Build.VERSION.SDK_INT >= 33) {
      getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
          OnBackInvokedDispatcher.PRIORITY_DEFAULT,
          this::askWebForBack);
    }
  }

  private void postLegacyMessage(WebView owner, String value) {
    // JavascriptInterface calls arrive on a WebView background thread, so the URL check and
    // dispatch move to the UI thread.
    runOnUiThread(() -> handleLegacyMessage(owner, value));
  }

  private void handleLegacyMessage(WebView owner, String value) {
    // Drops the message if this WebView has since been replaced or its current page is not the
    // entry page on HOST.
    if (web == owner && owner.getUrl() != null && trustedPage(Uri.parse(owner.getUrl()))) {
      nativeMessage(value);
    }
  }

  public void onWebMessage(
      WebView client,
      WebMessageCompat wrappedMsg,
      Uri origin,
      boolean isMainFrame,
      JavaScriptReplyProxy proxy) {
    // Only main-frame messages from the expected origin with non-null data of at most 131072
    // characters are handled; anything else is ignored without a log.
    if (isMainFrame && trusted(origin)
        && wrappedMsg.getData() != null
        && wrappedMsg.getData().length() <= 131072)
      nativeMessage(wrappedMsg.getData());
  }

  private void attachLegacyBridge(WebView view) {
    WebMessageBridge bridge = new WebMessageBridge(value -> postLegacyMessage(view, value));
    view.addJavascriptInterface(bridge, "GRSSdk");
    Log.i("RoomSort", "RS_WEBVIEW bridge=legacy_local");
  }

  private void attachStorage(WebView view, String name, String namespace,
      String reply, ResourceHandle access) {
    // The runtime is shared per storage root, and the new session takes the runtime's active slot,
    // closing the bridge of whichever session held it before, such as one from a previous instance
    // of this activity.
    BridgeFactory runtime = storageRuntime(new File(getFilesDir(), name));
    androidx.media3.common.k_2 ready =
        new androidx.media3.common.k_2(this, 3);
    v9_2 nativeReply =
        new v9_2(7, this, view, reply);
    AtomicReference<BridgeSession> active = runtime.activeSession;
    BridgeSession session = new BridgeSession(runtime, ready, nativeReply, access);
    // Closes the current holder's bridge, then tries to install the new session; if another thread
    // swapped the slot in between, the loop reads the new holder and repeats.
    for (;;) {
      BridgeSession previous = active.get();
      if (previous != null) previous.bridge.close();
      if (active.compareAndSet(previous, session)) break;
      if (active.get() == previous) {
        continue;
      }
    }
    view.addJavascriptInterface(session.bridge, namespace);
    storageSessions.add(session);
  }

  /**
   * A picker counts as open while a file chooser callback is pending or the SDK has an active
   * request.
   */
  public static boolean isPhotoPickerReady(MainActivity activity) {
    return activity.profilePhotoCallback != null
        || (GrsSdk.instance != null
        && GrsSdk.instance.activeRequest != null);
  }

  public void evaluateStorageReply(WebView owner, String callback, String argument1,
      String argument2) {
    // Replies are dropped when the WebView was replaced, a rebuild is pending, or the page is not
    // on HOST; a null URL parses as an empty Uri and fails the check.
    if (web != owner || rebuildOnResume
        || !trusted(Uri.parse(owner.getUrl() == null ? "" : owner.getUrl()))) return;
    // Both arguments are JSON-quoted so they arrive as string literals; callback "r" with x and
    // y"z gives window.r && window.r("x","y\"z").
    owner.evaluateJavascript(b_2.u("window.", callback, " && window.", callback, "(").append(JSONObject.quote(argument1)).append(",").append(JSONObject.quote(argument2)).append(")").toString(), null);
  }

  private void closeStorage() {
    // Removing this activity from the tracker comes first, so listeners stop seeing it before its
    // sessions close.
    if (storageLifecycle != null) {
      storageLifecycle.trackedStates.remove(this);
    }
    for (BridgeSession session : storageSessions) {
      session.close();
    }
    storageSessions.clear();
  }

  /**
   * The class lock keeps the cache check and insert together, so one root path never gets two
   * runtimes.
   */
  private static synchronized BridgeFactory storageRuntime(File root) {
    String key = root.getAbsolutePath();
    BridgeFactory runtime = STORAGE_RUNTIMES.get(key);
    if (runtime == null) {
      ObjectStore store = new ObjectStore(root);
      runtime = new BridgeFactory(store, STORAGE_WORKER);
      STORAGE_RUNTIMES.put(key, runtime);
    }
    return runtime;
  }

  /**
   * Atomically sets each session's background flag and bumps its epoch, then fires a DOM event so
   * the page rereads the state; the event fires even when no flag changed.
   */
  public void storageBackground(boolean active) {
    for (BridgeSession session : storageSessions) {
      AtomicReference<LifecycleState> lifecycleState =
          session.lifecycle.state;
      for (;;) {
        LifecycleState current = lifecycleState.get();
        // Stop when the flag already matches, since the epoch only grows on a real change, or
        // once the state is closed, which is also set when the epoch reaches its cap and freezes
        // the state from then on.
        if (current.closed || current.background == active) {
          break;
        }
        LifecycleState next;
        // 2^53 - 1: the largest integer JavaScript represents exactly
        if (current.epoch == 9007199254740991L) {
          next = new LifecycleState(current.epoch,
              active,
              current.publication,
              true);
        } else {
          // Example: epoch 5 with background false and active true becomes epoch 6, background
          // true, closed false; the publication value is carried over unchanged.
          next = new LifecycleState(current.epoch + 1,
              active,
              current.publication,
              false);
        }
        // A failed swap means another thread changed the state, so the loop rereads it and checks
        // the closed and flag conditions again.
        if (lifecycleState.compareAndSet(current, next)) {
          break;
        }
      }
    }
    if (web != null) {
      web.evaluateJavascript("window.dispatchEvent(new Event('grs-storage-lifecycle'))", null);
    }
  }

  private boolean trusted(Uri value) {
    return value != null
        && "https".equals(value.getScheme())
        && HOST.equals(value.getHost())
        && value.getPort() == -1;
  }

  private boolean trustedPage(Uri value) {
    return trusted(value) && "/game/index.html".equals(value.getPath());
  }

  /**
   * Message-listener support is enough; otherwise the major part of versionName must be at least
   * 70, so "69.0.1" gives 69 and fails, and a missing package or unparsable major also fails.
   */
  private boolean supportedWebView() {
    PackageInfo info = WebViewCompat.getCurrentWebViewPackage(this);
    boolean modern = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER);
    String version = info == null ? null : info.versionName;
    if (modern) {
      return true;
    }
    try {
      return version != null
          && Integer.parseInt(version.split("\\.", 2)[0]) >= 70;
    } catch (NumberFormatException ignored) {
      return false;
    }
  }

  /**
   * Notification commands are handled first and end processing. On its first receipt
   * initialize_commercial sends the current active state, and every receipt flushes queued scripts
   * in order. All messages that get this far, initialize_commercial included, are then posted to
   * the GrsSdk main handler. Unparsable JSON is only logged.
   */
  private void nativeMessage(String json) {
    try {
      org.json.JSONObject message = new org.json.JSONObject(json);
      if (notifications != null && notifications.handleCommand(message)) {
        return;
      }
      if ("initialize_commercial".equals(message.optString("event_name"))) {
        if (!bridgeReady) {
          tellWebActive(resumed);
        }
        bridgeReady = true;
        while (web != null && !nativeQueue.isEmpty()) {
          web.evaluateJavascript(nativeQueue.removeFirst(), null);
        }
      }
      MainActivity activity = GrsSdk.hostActivity;
      WebMessageBridge2 bridge = GrsSdk.bridge;
      // The host activity and bridge are read now, so the posted task uses the values current at
      // post time.
      GrsSdk.mainHandler.post(new pi(23, json, activity, bridge));
    } catch (org.json.JSONException ignored) {
      Log.w("RoomSort", "RS_SDK malformed_message");
    }
  }

  private String devLevelQuery() {
    return "";
  }

  private void hideSystemBars() {
    // API 30 and later hide both bars through the controller, and a swipe shows them only briefly;
    // older versions use the immersive-sticky full-screen flags.
    if (Build.VERSION.SDK_INT >= 30) {
      WindowInsetsController controller = getWindow().getInsetsController();
      if (controller != null) {
        controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        controller.setSystemBarsBehavior(
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      }
    } else {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean focus) {
    super.onWindowFocusChanged(focus);
    // The page counts as focused only when the window has focus and the activity is also resumed.
    tellWebFocused(resumed && focus);
    if (focus) {
      // Reapplied on each focus gain so full-screen mode is restored once the window has focus
      // again.
      hideSystemBars();
      GrsSdk sdk = GrsSdk.instance;
      if (sdk != null) {
        sdk.consent.flow.refresh();
      }
    }
  }

  public void deliverNative(String json, org.json.JSONObject event) {
    // The first argument is a quoted string and the event is inserted as raw JSON text, e.g. "{}"
    // and {"a":1} give window.__grsNative("{}",{"a":1}).
    String script = "window.__grsNative && window.__grsNative(" + JSONObject.quote(json) + "," + event + ")";
    // Before the page reports readiness, scripts wait in nativeQueue in arrival order;
    // nativeMessage flushes them.
    if (bridgeReady && web != null) {
      web.evaluateJavascript(script, null);
    } else {
      nativeQueue.addLast(script);
    }
  }

  private void tellWebFocused(boolean focus) {
    if (web != null) {
      // Sets a global as well as calling __setFocused when it exists, so a page that installs its
      // handler later can still read the value.
      web.evaluateJavascript("window.__grsWindowFocused=" + focus + ";window.__setFocused && window.__setFocused(" + focus + ")", null);
    }
  }

  private void tellWebActive(boolean active) {
    // Focus is sent as active && hasWindowFocus(), so going inactive always reports unfocused too.
    tellWebFocused(active && hasWindowFocus());
    if (web != null) {
      web.evaluateJavascript("window.__grsHostActive=" + active + ";window.__setActive && window.__setActive(" + active + ")", null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PROFILE_PHOTO_REQUEST) {
      // The field is cleared before delivery, so one result is delivered at most once and
      // onDestroy will not deliver again.
      ValueCallback<Uri[]> callback = profilePhotoCallback;
      profilePhotoCallback = null;
      if (storageLifecycle != null) {
        storageLifecycle.notifyListeners();
      }
      if (callback != null) {
        Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
        boolean accepted = picked != null && "content".equals(picked.getScheme());
        if (accepted) {
          // only accept the image formats the game can display
          try {
            String type = getContentResolver().getType(picked);
            accepted = "image/jpeg".equals(type) || "image/png".equals(type) || "image/webp".equals(type);
          } catch (RuntimeException error) {
            accepted = false;
          }
        }
        callback.onReceiveValue(accepted ? new Uri[] {picked} : null);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    super.onRequestPermissionsResult(requestCode, permissions, results);
    if (notifications != null) {
      MainActivity owner = notifications.activity;
      // notification permission request
      if (requestCode == 2115) {
        SharedPreferences preferences = GrsNotifications.prefs(owner);
        // The pending scope is enabled only on a grant; otherwise it is discarded. pendingRequestId
        // is reset either way.
        if ("granted".equals(GrsNotifications.permissionState(owner))) {
          GrsNotifications.applyPendingScope(owner, preferences.getString("pendingScope", ""));
        } else {
          preferences.edit().remove("pendingScope").apply();
        }
        // Answers the stored request id, clears it, then schedules the next reminder.
        notifications.sendResult(notifications.pendingRequestId);
        notifications.pendingRequestId = "";
        GrsNotifications.scheduleNextReminder(owner);
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see this intent; notification clicks are handled here
    // for an existing instance and in onCreate for a new one.
    setIntent(intent);
    GrsNotifications.handleNotificationClick(this, intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set before anything else so later focus changes report the page as focused.
    resumed = true;
    if (storageLifecycle != null) {
      storageLifecycle.trackActivity(this);
    }
    // The rebuild path recreates at once and skips resuming the WebView.
    if (rebuildOnResume) {
      rebuildOnResume = false;
      recreate();
      return;
    }
    if (web != null) {
      GrsSdk.onActivityFocusChanged(this, true);
      web.onResume();
      tellWebActive(true);
    }
  }

  @Override
  public void onPause() {
    // The page is told it is inactive before web.onPause.
    resumed = false;
    if (web != null) {
      GrsSdk.onActivityFocusChanged(this, false);
      tellWebActive(false);
      web.onPause();
    }
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    if (web != null) {
      // Saves the WebView state that restoreState reads back in onCreate.
      web.saveState(state);
    }
  }

  @Override
  public void onDestroy() {
    closeStorage();
    // A still-pending picker gets null, so the page's file chooser is not left waiting.
    if (profilePhotoCallback != null) {
      profilePhotoCallback.onReceiveValue(null);
      profilePhotoCallback = null;
    }
    if (web != null) {
      if (GrsSdk.hostActivity == this) {
        PlayGamesBridge.resetState();
        GrsSdk.foreground = false;
        GrsSdk.bridge = null;
        GrsSdk.hostActivity = null;
      }
      web.destroy();
      web = null;
    }
    super.onDestroy();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onBackPressed() {
    // Back route for versions before API 33.
    askWebForBack();
  }

  private void askWebForBack() {
    if (web == null) {
      return;
    }
    // evaluateJavascript hands back the result JSON-encoded, so String(true) arrives as
    // "\"true\""; any other value, including the 'false' fallback, finishes the activity.
    web.evaluateJavascript(
        "(window.__onBack ? String(window.__onBack()) : 'false')",
        this::handleBackResult);
  }

  private void handleBackResult(String value) {
    if (!"\"true\"".equals(value)) {
      finish();
    }
  }

  /**
   * Returns false when there is no viewport or the activity is ending. Insets are reapplied only
   * when the flag changes or a completion is given; the completion is stored in pendingApply on
   * the layout, and disabling zeroes the padding at once.
   */
  public boolean setVc23BasketRefresh(boolean refreshEnabled, Runnable completion) {
    if (safeViewport == null || isFinishing() || isDestroyed()) {
      return false;
    }
    // Example: with padding already enabled, a call with (true, null) changes nothing and still
    // returns true.
    if (safeViewport.insetPaddingEnabled != refreshEnabled || completion != null) {
      safeViewport.insetPaddingEnabled = refreshEnabled;
      safeViewport.pendingApply = completion;
      if (!refreshEnabled) {
        safeViewport.setPadding(0, 0, 0, 0);
      }
      safeViewport.requestApplyInsets();
    }
    return true;
  }
}
