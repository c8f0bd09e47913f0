/*
 * Lets tests fetch a URL through a WebView's client the way the WebView itself would. request
 * builds a main-frame GET without a redirect, a gesture or headers, and passes it to the client
 * that Robolectric's shadow recorded for the view. It returns whatever the client returns, which
 * may be null when the client does not intercept. body drains the response's data stream and
 * decodes it as UTF-8, so it needs a response with data.
 */
package com.solriren.roomsort;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.robolectric.Shadows;

/** Asks a WebView's client for a URL as the WebView does, and reads the answer. */
final class Requests {
  private Requests() {}

  static WebResourceResponse request(WebView web, String url) {
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return false; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
    // Calls the client directly, with no WebView loading involved.
    return Shadows.shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
  }

  static String body(WebResourceResponse response) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The data stream is closed once it has been copied.
    try (InputStream in = response.getData()) {
      in.transferTo(out);
    }
    return out.toString("UTF-8");
  }
}
