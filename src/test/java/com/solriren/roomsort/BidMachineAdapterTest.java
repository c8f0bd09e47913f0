/*
 * Drives the rendering and VAST adapters with Robolectric views and records what reaches the ad
 * side. A dynamic-proxy recorder turns each AdProcessCallback call into a string, so whole call
 * sequences can be compared; Tracker does the same for playback events. VastEventAdapter is built
 * with a mode that decides how its onProgress samples are read: skip countdown, quartile tracking,
 * or progress bar with hang detection.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import callbacks.AdCallbackBridge;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdProcessWrapper;
import io.bidmachine.ads.networks.adaptiverendering.RenderingCallbackAdapter;
import io.bidmachine.iab.IabError;
import io.bidmachine.iab.mraid.MraidInterstitial;
import io.bidmachine.iab.mraid.z;
import io.bidmachine.iab.utils.IabClickCallback;
import io.bidmachine.iab.vast.TrackingEvent;
import io.bidmachine.iab.vast.VastErrorCode;
import io.bidmachine.iab.vast.activity.VastActivity;
import io.bidmachine.iab.vast.activity.VastEventAdapter;
import io.bidmachine.iab.vast.activity.VastPresenter;
import io.bidmachine.internal.VastEventTracker;
import io.bidmachine.rendering.ad.view.i_2;
import io.bidmachine.rendering.model.o_2;
import io.bidmachine.util.s_2;
import io.bidmachine.utils.AdError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BidMachine network and VAST adapters, driven as the ad view, MRAID view and VAST player drive them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineAdapterTest {
    /**
     * The application context from which the MRAID click's browser intent is read back.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** An AdProcessCallback that writes each call as "name arg..." into calls. */
    private static AdProcessCallback recorder(List<String> calls) {
        // Arguments follow the method name, separated by spaces. An AdError is written as
        // code:message and anything else by toString, so a load failure becomes processLoadFail
        // 107:no fill. Returning null suits only void or object-returning methods.
        return (AdProcessCallback) Proxy.newProxyInstance(AdProcessCallback.class.getClassLoader(),
                new Class<?>[] {AdProcessCallback.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    if (args != null) {
                        for (Object arg : args) {
                            call.append(' ').append(arg instanceof AdError
                                    ? ((AdError) arg).code + ":" + ((AdError) arg).message : arg);
                        }
                    }
                    calls.add(call.toString());
                    return null;
                });
    }

    @Test
    public void renderingEventsBecomeAdCallbacks() {
        List<String> calls = new ArrayList<>();
        // Calls go through AdCallbackBridge, so the list shows what the bridge forwards for each
        // adapter event.
        RenderingCallbackAdapter adapter = new RenderingCallbackAdapter(new AdCallbackBridge(recorder(calls)), 0);
        i_2 adView = new i_2(context);
        z mraidView = new z(context);

        adapter.onAdLoaded(adView);
        adapter.k(adView, s_2.CLICK, null);
        adapter.f(adView, new io.bidmachine.util.i_2("no fill"));
        adapter.y(adView, new io.bidmachine.util.i_2("no window"));
        adapter.x(adView, new io.bidmachine.util.viewabilitytracker.model.a("viewable"), null);
        adapter.x(adView, new io.bidmachine.util.viewabilitytracker.model.a("measure"), new io.bidmachine.util.i_2("no omid"));
        adapter.p(adView, new o_2("blank"));
        adapter.e(mraidView);
        adapter.u(mraidView, new IabError(3, "stale"));
        adapter.l(mraidView, new IabError(2, "bad markup"));

        // There is one callback per adapter call, in call order. Rendering-side errors arrive with
        // codes set on the way, while the IabError with code 2 keeps its own code and message.
        assertEquals(Arrays.asList(
                "processLoadSuccess",
                "processClicked CLICK null",
                "processLoadFail 107:no fill",
                "processShowFail 109:no window",
                "onNetworkViewabilityEvent viewable null",
                "onNetworkViewabilityEvent measure 108:no omid",
                "onBrokenCreativeEvent {reason=blank}",
                "processShown",
                "processExpired",
                "processLoadFail 2:bad markup"), calls);

        // An MRAID click is counted, then its URL is opened.
        calls.clear();
        IabClickCallback clickCallback = () -> { };
        // The URL is padded with spaces, and the opened intent is expected to carry it trimmed.
        adapter.A(mraidView, " https://ad.example/landing ", clickCallback);
        assertEquals(Arrays.asList("processClicked null null"), calls);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals("https://ad.example/landing", opened.getDataString());
    }

    /**
     * Records each playback event as a string, with start's duration and volume written as floats.
     */
    private static final class Tracker implements VastEventTracker {
        final List<String> events = new ArrayList<>();

        @Override public void onStart(float duration, float volume) { events.add("start " + duration + " " + volume); }
        @Override public void onFirstQuartile() { events.add("firstQuartile"); }
        @Override public void onMidpoint() { events.add("midpoint"); }
        @Override public void onThirdQuartile() { events.add("thirdQuartile"); }
        @Override public void onComplete() { events.add("complete"); }
    }

    @Test
    public void vastProgressDrivesSkipCountdownQuartilesAndHangDetection() {
        // Mode 0: skip countdown.
        VastPresenter presenter = new VastPresenter(context);
        // With a 5-second skip time, the 2000 ms sample gives one countdown update of {40, 3},
        // which is consistent with 40 percent of the skip time passed and 3 seconds left. The 5000
        // ms sample enables skipping instead of adding an update, and the 6000 ms sample changes
        // nothing.
        presenter.viewState.skipTime = 5f;
        presenter.skipCountdown = new VastPresenter.SkipCountdown();
        VastEventAdapter skip = new VastEventAdapter(presenter, VastEventAdapter.Companion.getVIDEO_SKIP_MODE());
        skip.onProgress(7f, 30000, 2000);
        skip.onProgress(17f, 30000, 5000);
        skip.onProgress(20f, 30000, 6000);
        assertArrayEquals(new int[] {40, 3}, presenter.skipCountdown.updates.get(0));
        assertEquals(1, presenter.skipCountdown.updates.size());
        assertTrue(presenter.viewState.isSkipEnabled);
        assertEquals(Arrays.asList("skip enabled"), presenter.calls);

        // Mode 1: one quartile event a call, each past its threshold, with the OMID tracker told.
        presenter = new VastPresenter(context);
        Tracker tracker = new Tracker();
        presenter.playbackListener = tracker;
        // Muting makes the tracker's start volume 0.0.
        presenter.viewState.isMuted = true;
        VastEventAdapter quartiles = new VastEventAdapter(presenter, VastEventAdapter.Companion.getVIDEO_QUARTILE_MODE());
        // The repeated 30 and the 40 cross no new threshold, so the six samples give four events:
        // start at 1, first quartile at 30, midpoint at 60 and third quartile at 90.
        for (float percent : new float[] {1f, 30f, 30f, 40f, 60f, 90f}) quartiles.onProgress(percent, 20000, 0);
        assertEquals(Arrays.asList(TrackingEvent.start, TrackingEvent.firstQuartile, TrackingEvent.midpoint,
                TrackingEvent.thirdQuartile), presenter.trackedEvents);
        assertEquals(Arrays.asList("start 20000.0 0.0", "firstQuartile", "midpoint", "thirdQuartile"), tracker.events);

        // Other modes: progress bar, and a hang once the position stalls three times over 19 samples.
        presenter = new VastPresenter(context);
        presenter.progressIndicator = new VastPresenter.ProgressIndicator();
        VastEventAdapter progress = new VastEventAdapter(presenter, 2);
        progress.onProgress(40f, 30500, 12100);
        // A sample with a lower percent than the last one gives no second progress update.
        progress.onProgress(30f, 30500, 9000);
        assertEquals(1, presenter.progressIndicator.updates.size());
        assertArrayEquals(new Object[] {40f, 13, 30}, presenter.progressIndicator.updates.get(0));
        // The first 21 equal samples at 12200 ms report nothing; the 22nd is the one that reports
        // the hang.
        for (int i = 0; i < 21; i++) progress.onProgress(41f, 30500, 12200);
        assertTrue(presenter.calls.isEmpty());
        progress.onProgress(41f, 30500, 12200);
        assertEquals(Arrays.asList("playback error Playing progressing error: video hang detected"), presenter.calls);
    }

    @Test
    public void vastCompanionAndCloseEventsReachThePresenterAndTheAd() {
        VastPresenter presenter = new VastPresenter(context);
        presenter.companion = new MraidInterstitial();
        // The order matters: the first onLoaded comes while the companion is not shown and only
        // prepares it. The second, after isCompanionShown is set, places the companion in the
        // container and shows it in this presenter.
        VastEventAdapter adapter = new VastEventAdapter(presenter, 1);

        adapter.onCloseClick();
        // Expiry releases the companion and sends COMPANION_EXPIRED to the VAST request.
        adapter.onExpired(presenter.companion, new IabError(1, "expired"));
        adapter.onLoaded(presenter.companion);
        presenter.viewState.isCompanionShown = true;
        adapter.onLoaded(presenter.companion);
        List<String> clicks = new ArrayList<>();
        // The click reaches the presenter with its URL, and the handler given here is run.
        adapter.onOpenBrowser(presenter.companion, "https://ad.example/c", () -> clicks.add("handled"));

        assertEquals(Arrays.asList("close Close button clicked", "release companion", "prepare companion true",
                "companion container", "click https://ad.example/c"), presenter.calls);
        assertEquals(Arrays.asList(VastErrorCode.COMPANION_EXPIRED), presenter.vastRequest.sentErrors);
        assertEquals(presenter, presenter.companion.shownIn);
        assertEquals(Arrays.asList("handled"), clicks);

        // The VAST activity finishes the ad: the tracker completes and the ad is told.
        VastActivity activity = Robolectric.buildActivity(VastActivity.class).get();
        activity.holder = new VastActivity.Holder();
        Tracker tracker = new Tracker();
        activity.holder.vastEventAdapter = tracker;
        List<String> calls = new ArrayList<>();
        activity.holder.callback = new AdProcessWrapper(recorder(calls));
        // When the adapter is built on the activity rather than a presenter, handleVastRequest
        // completes the tracker held in the activity's holder and reports processFinished through
        // the wrapped recorder.
        new VastEventAdapter(activity, 0).handleVastRequest(presenter.vastRequest);
        assertEquals(Arrays.asList("complete"), tracker.events);
        assertEquals(Arrays.asList("processFinished"), calls);
        // A newly constructed activity has no holder.
        assertNull(new VastActivity().holder);
    }
}
