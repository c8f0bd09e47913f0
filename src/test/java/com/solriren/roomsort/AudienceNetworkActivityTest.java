/*
 * Exercises GrsAudienceNetworkActivity on custom-tab intents that nothing installed can take:
 * under the guarded variant it opens a plain browser VIEW intent or only logs, and under other
 * variants the ActivityNotFoundException reaches the caller. The variant comes from remote config
 * once the SDK is started, or from the saved-state key. It is kept for the activity's life, and
 * each new variant logs one experiment_exposure event. SDK, analytics, remote-config and bridge
 * state is static and shared, so reset runs both before and after every test.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import app.ads.GrsSdk;
import app.ads.PlayGamesBridge;
import app.remoteconfig.RemoteConfig;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AudienceNetworkActivityTest {
  static final String VARIANT = "ab_meta_browser_fallback_v1";

  @Before
  @After
  public void reset() {
    GrsSdk.instance = null;
    GrsSdk.loggedExposures.clear();
    app.firebase.App.INSTANCES.clear();
    FirebaseAnalytics.getInstance(null).a.eventNames.clear();
    FirebaseAnalytics.getInstance(null).a.eventParams.clear();
    PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG = PlayGamesBridge.META_BROWSER_FALLBACK_BASELINE_CONFIG;
    RemoteConfig.server.clear();
    // With this on, startActivity throws ActivityNotFoundException for any intent that resolves to
    // nothing, and the custom-tab cases depend on that.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
  }

  static void startSdk(String variant) {
    // A null variant leaves remote config empty; the SDK is then started by sending
    // initialize_commercial to a freshly launched Host.
    if (variant != null) RemoteConfig.server.put(VARIANT, variant);
    Host.launch().command("initialize_commercial", null);
  }

  static ActivityController<GrsAudienceNetworkActivity> launch(Bundle saved) {
    ActivityController<GrsAudienceNetworkActivity> controller = Robolectric.buildActivity(GrsAudienceNetworkActivity.class);
    return saved == null ? controller.setup() : controller.setup(saved);
  }

  /**
   * Registers an activity with a browsable, default VIEW filter for http and https, so implicit
   * web intents resolve while checkActivities is on; the component alone, without the filter,
   * would match nothing.
   */
  static void installBrowser() {
    ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_BROWSABLE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    filter.addDataScheme("http");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
  }

  /** A custom-tab intent for a tabs provider that is not installed. */
  static Intent customTab(String url) {
    // The session extra's key is present even though its binder is null; the plain VIEW intent in
    // otherIntentsAndOtherVariantsPassTheErrorOn lacks this key and is not treated as a custom
    // tab.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.android.chrome")
        .putExtra("android.support.customtabs.extra.SESSION", (IBinder) null);
  }

  /**
   * Returns experiment_id:variant for each experiment_exposure event in logging order, for example
   * meta_browser_fallback_v1_rc1:guarded; other events are skipped.
   */
  static List<String> exposures() {
    List<String> out = new ArrayList<>();
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
    for (int i = 0; i < analytics.a.eventNames.size(); i++) {
      if ("experiment_exposure".equals(analytics.a.eventNames.get(i))) {
        Bundle params = analytics.a.eventParams.get(i);
        out.add(params.getString("experiment_id") + ":" + params.getString("variant"));
      }
    }
    return out;
  }

  /**
   * Formats the activity's held config as bits:bitPosition, as in guarded:1.
   */
  static String variant(ActivityController<GrsAudienceNetworkActivity> controller) {
    return controller.get().config.bits + ":" + controller.get().config.bitPosition;
  }

  static boolean logged(String message) {
    // Matches whole messages under the GRSMetaAd tag, not substrings.
    return ShadowLog.getLogsForTag("GRSMetaAd").stream().anyMatch(item -> message.equals(item.msg));
  }

  @Test
  public void guardedVariantFromRemoteConfigOpensTheBrowserAndSurvivesRecreation() {
    startSdk("guarded");
    installBrowser();
    ActivityController<GrsAudienceNetworkActivity> controller = launch(null);
    // The uppercase scheme is expected to come back lowercased. The opened intent is a browsable
    // VIEW with no package, so any browser may take it.
    controller.get().startActivity(customTab("HTTPS://ads.example/landing?x=1"));
    Intent opened = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://ads.example/landing?x=1", opened.getDataString());
    assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE) && opened.getPackage() == null);
    assertTrue(logged("custom_tab_unavailable_browser_fallback"));
    // After recreation the activity still holds guarded:1 and logs no second exposure, and the new
    // instance still falls back to the browser.
    controller.recreate();
    assertEquals("guarded:1", variant(controller));
    assertEquals(List.of("meta_browser_fallback_v1_rc1:guarded"), exposures());
    controller.get().startActivity(customTab("https://ads.example/again"));
    assertEquals("https://ads.example/again", shadowOf(controller.get()).getNextStartedActivity().getDataString());
  }

  @Test
  public void variantIsKeptForTheActivitysLifeWhileRemoteConfigChanges() {
    startSdk("guarded");
    ActivityController<GrsAudienceNetworkActivity> controller = launch(null);
    // Publishing control with position 40 changes the bridge's current config. The running
    // activity keeps the variant it started with through pause, resume and recreation, and only a
    // new launch picks up control:40.
    RemoteConfig.publish(Map.of(VARIANT, "control", "ab_round_meta_browser_fallback_v1", "40"));
    Host.idle();
    assertEquals("control:40", PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG.bits + ":"
        + PlayGamesBridge.META_BROWSER_FALLBACK_CURRENT_CONFIG.bitPosition);
    controller.pause().resume();
    controller.recreate();
    assertEquals("guarded:1", variant(controller));
    assertEquals("control:40", variant(launch(null)));
  }

  @Test
  public void savedVariantWinsOverRemoteConfigAndBadOnesFallBackToNone() {
    startSdk("guarded");
    // Each pair is a saved value and the expected variant. A well-formed value is kept; a missing
    // position, a wrong-case name or position 1296 gives :1; an empty position keeps the name with
    // position 1.
    String[][] cases = {{"control:7", "control:7"}, {"guarded", ":1"}, {"Guarded:1", ":1"}, {"control:1296", ":1"},
        {"control:", "control:1"}};
    for (String[] c : cases) {
      Bundle saved = new Bundle();
      saved.putString("grs.meta_browser_fallback.v1", c[0]);
      assertEquals(c[0], c[1], variant(launch(saved)));
    }
  }

  @Test
  public void exposureIsLoggedOncePerVariantAndRetriedUntilTheSdkIsUp() {
    Bundle saved = new Bundle();
    saved.putString("grs.meta_browser_fallback.v1", "guarded:40");
    // Launched before the SDK is up, the activity cannot log its exposure, and starting the SDK
    // alone logs nothing for it; the next resume retries and succeeds.
    ActivityController<GrsAudienceNetworkActivity> early = launch(saved);
    assertFalse(early.get().exposureLogged);
    startSdk("guarded");
    assertEquals(List.of(), exposures());
    early.pause().resume();
    assertTrue(early.get().exposureLogged);
    // A second activity with the same saved variant logs nothing more, and a fresh launch logs its
    // remote-config variant, so exactly two events are expected.
    launch(saved).pause().resume();
    launch(null);
    assertEquals(List.of("meta_browser_fallback_v1_r14:guarded", "meta_browser_fallback_v1_rc1:guarded"), exposures());
  }

  @Test
  public void withoutBrowserOrWebUrlTheGuardedFallbackOnlyLogs() {
    startSdk("guarded");
    GrsAudienceNetworkActivity activity = launch(null).get();
    activity.startActivity(customTab("https://ads.example/landing"));
    assertTrue(logged("custom_tab_unavailable_no_browser"));
    installBrowser();
    // None of these is an http or https URL with a host, so each one only logs and no activity is
    // started.
    for (String url : new String[] {"market://details?id=ads", "https:///no-host", "about:blank"}) {
      activity.startActivity(customTab(url));
    }
    assertEquals(3, ShadowLog.getLogsForTag("GRSMetaAd").stream()
        .filter(item -> "custom_tab_unavailable_no_web_uri".equals(item.msg)).count());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void otherIntentsAndOtherVariantsPassTheErrorOn() {
    startSdk("guarded");
    installBrowser();
    GrsAudienceNetworkActivity guarded = launch(null).get();
    Intent plainView = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.example/x")).setPackage("com.android.chrome");
    Intent send = customTab("https://ads.example/x").setAction(Intent.ACTION_SEND);
    for (Intent intent : new Intent[] {plainView, send}) {
      // Even under the guarded variant both throw: the plain VIEW lacks the session extra, and the
      // SEND carries the wrong action.
      assertThrows(ActivityNotFoundException.class, () -> guarded.startActivity(intent));
    }
    RemoteConfig.publish(Map.of(VARIANT, "control"));
    Host.idle();
    GrsAudienceNetworkActivity control = launch(null).get();
    assertEquals("control", control.config.bits);
    // The control variant has no fallback, so the error reaches the caller and nothing is opened.
    assertThrows(ActivityNotFoundException.class, () -> control.startActivity(customTab("https://ads.example/x")));
    assertNull(shadowOf(control).getNextStartedActivity());
  }
}
