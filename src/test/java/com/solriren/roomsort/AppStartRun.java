package com.solriren.roomsort;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start command of the README: launches the app as a launcher does and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppStartRun {
  @Test
  public void start() throws Exception {
    Host host = Host.launch();
    String url = shadowOf(host.web()).getLastLoadedUrl();
    WebResourceResponse page = Requests.request(host.web(), url);
    System.out.println("WebView 120: MainActivity loaded " + url);
    System.out.println("WebViewClient answers " + page.getMimeType() + ":\n" + Requests.body(page));
    host = Host.launch(null);
    System.out.println("No WebView: recovery screen shows "
        + AppStartTest.texts(host.activity.findViewById(android.R.id.content), new java.util.ArrayList<>()));
  }
}
