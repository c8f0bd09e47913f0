package com.solriren.roomsort;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script a WebView was asked to evaluate, and answers each with a result a test chooses. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
  public static final List<String> scripts = new ArrayList<>();
  public static String answer = "null";

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    scripts.add(script);
    super.evaluateJavascript(script, callback);
    if (callback != null) {
      callback.onReceiveValue(answer);
    }
  }
}
