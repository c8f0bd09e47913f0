/*
 * Launches the app through Host and checks how it starts: the WebView loads the game entry URL,
 * and the WebView client answers that URL with HTML that mentions initialize_commercial. With a
 * missing or too-old WebView version, the app shows a recovery screen instead, and texts collects
 * that screen's strings.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppStartTest {
  static final String ENTRY = "https://appassets.androidplatform.net/game/index.html";

  @Test
  public void launcherLoadsTheGamePageFromTheAssets() throws Exception {
    Host host = Host.launch();
    assertEquals(ENTRY, shadowOf(host.web()).getLastLoadedUrl());
    WebResourceResponse page = Requests.request(host.web(), ENTRY);
    assertEquals("text/html", page.getMimeType());
    assertTrue(Requests.body(page).contains("initialize_commercial"));
  }

  @Test
  public void oldOrMissingWebViewShowsTheRecoveryScreen() {
    // A null version and an old version string are both expected to give the same three texts.
    for (String version : new String[] {null, "69.0.3497.100"}) {
      Host host = Host.launch(version);
      assertEquals(List.of(
          "This game needs a newer Android System WebView. Update it, then try again.", "Retry", "Close"),
          texts(host.activity.findViewById(android.R.id.content), new ArrayList<>()));
    }
  }

  /**
   * Walks the view tree depth first, appending each TextView's text in child order; other views
   * add nothing, and the same list is returned.
   */
  static List<String> texts(View view, List<String> out) {
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out;
  }
}
