/*
 * Gives tests a launched MainActivity and a way to act as its web page. launch sets the WebView
 * package Robolectric reports and builds the activity through setup; post hands JSON to the GRSSdk
 * JavaScript interface and then drains the main looper; delivered parses back the scripts the SDK
 * evaluated. The WebView is found by layout position as the first child of the first child of the
 * content view. RecordingWebView's captured scripts and its answer are static and reset by each
 * launch, so delivered sees only messages from the current launch.
 */
package com.solriren.roomsort;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import app.ads.WebMessageBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Launches MainActivity as a launcher does and talks to its page bridges from the page's side. */
public final class Host {
  public final ActivityController<MainActivity> controller;
  public final MainActivity activity;

  private Host(ActivityController<MainActivity> controller) {
    this.controller = controller;
    this.activity = controller.get();
  }

  /** A device with a WebView of the given version (null: none installed). */
  public static Host launch(String webViewVersion) {
    // Clearing the shared recorder keeps scripts from an earlier launch out of delivered.
    RecordingWebView.scripts.clear();
    // Every launch starts with the string "null" as the recorder's answer.
    RecordingWebView.answer = "null";
    PackageInfo info = null;
    // With a null version, info stays null and no WebView package is reported.
    if (webViewVersion != null) {
      info = new PackageInfo();
      info.packageName = "com.google.android.webview";
      info.versionName = webViewVersion;
    }
    ShadowWebView.setCurrentWebViewPackage(info);
    // A MAIN intent in the LAUNCHER category gives the activity the same intent as a start from
    // the launcher.
    Intent intent = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    // setup runs the activity through creation, start and resume, so its page bridges exist before
    // a test posts.
    return new Host(Robolectric.buildActivity(MainActivity.class, intent).setup());
  }

  public static Host launch() {
    // Used by tests that do not care about the WebView version.
    return launch("120.0.6099.0");
  }

  public WebView web() {
    // Depends on the layout: content, then a viewport group, then the WebView; a change to that
    // nesting breaks these casts.
    android.view.ViewGroup content = activity.findViewById(android.R.id.content);
    android.view.ViewGroup viewport = (android.view.ViewGroup) content.getChildAt(0);
    return (WebView) viewport.getChildAt(0);
  }

  public Object bridge(String name) {
    // Returns the object the activity registered under that JavaScript interface name.
    return shadowOf(web()).getJavascriptInterface(name);
  }

  /** Posts a message as the page does through the legacy GRSSdk interface, then runs the main looper. */
  public void post(String json) {
    ((WebMessageBridge) bridge("GRSSdk")).postMessage(json);
    idle();
  }

  public void post(String eventType, String eventName, JSONObject properties) {
    try {
      post(new JSONObject().put("event_type", eventType).put("event_name", eventName)
          .put("properties", properties == null ? new JSONObject() : properties).toString());
    } catch (org.json.JSONException e) {
      // Rethrown unchecked so callers need not handle JSONException.
      throw new AssertionError(e);
    }
  }

  public void command(String name, JSONObject properties) {
    // Sends the request with the native_service_request event type.
    post("native_service_request", name, properties);
  }

  public static void idle() {
    // Five rounds of idling also run tasks posted by tasks that ran in the previous round, up to
    // that depth.
    for (int i = 0; i < 5; i++) {
      ShadowLooper.idleMainLooper();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The native messages delivered to the page, in order: {method, event}. */
  public static List<Object[]> delivered() {
    List<Object[]> out = new ArrayList<>();
    // Each captured script is this prefix, a JSON string naming the method, a comma, the event
    // object and a closing parenthesis.
    String prefix = "window.__grsNative && window.__grsNative(";
    for (String script : RecordingWebView.scripts) {
      if (script.startsWith(prefix)) {
        // Dropping the prefix and the final ")" leaves text such as "\"OnNativeCommand\",{...}".
        String rest = script.substring(prefix.length(), script.length() - 1);
        // split lands just after the method's closing quote: for "\"OnNativeCommand\",{...}" the
        // quote-comma pair starts at 16, so split is 17 and the event begins at 18.
        int split = rest.indexOf("\",") + 1;
        try {
          // JSONTokener.nextValue turns the quoted method name into a plain String.
          out.add(new Object[] {new org.json.JSONTokener(rest.substring(0, split)).nextValue(),
              new JSONObject(rest.substring(split + 1))});
        } catch (org.json.JSONException e) {
          // A script that does not parse fails the test with the script as the message.
          throw new AssertionError(script, e);
        }
      }
    }
    return out;
  }

  /** The payloads of the OnNativeCommand messages with the given command name. */
  public static List<JSONObject> commands(String commandName) {
    List<JSONObject> out = new ArrayList<>();
    for (Object[] message : delivered()) {
      JSONObject event = (JSONObject) message[1];
      if (commandName.equals(event.optString("command_name"))) {
        // optJSONObject yields null when the payload is missing or is not an object.
        out.add(event.optJSONObject("payload"));
      }
    }
    return out;
  }
}
