/*
 * Calls Rendering SDK utilities the way the SDK calls them and checks what comes back. The calls
 * cover ad-markup profiling, URL launching, redirect following against a local HTTP server, fade
 * and no-op view effects, event-descriptor merging, string parsing modes, main-thread posting,
 * flag-gated logging, ad-view filtering and window-inset padding. Each method builds its own
 * inputs and reads the results from return values or from Robolectric shadows. Work that runs off
 * the test thread is awaited with bounded polling loops. The static SDK state these methods change
 * is put back before they return: the context holder is cleared and the logging flag is set to
 * false again.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.facebook.appevents.j_2;
import com.sun.net.httpserver.HttpServer;

import io.bidmachine.rendering.RenderingSdk;
import io.bidmachine.rendering.ad.view.RenderingAdView;
import io.bidmachine.rendering.internal.view.privacy.PrivacyController;
import io.bidmachine.rendering.internal.view.privacy.WindowInsetsListener;
import io.bidmachine.rendering.model.EventDescriptor;
import io.bidmachine.rendering.model.EventParamsMerger;
import io.bidmachine.rendering.model.EventTaskParams;
import io.bidmachine.rendering.model.EventTaskType;
import io.bidmachine.rendering.model.EventType;
import io.bidmachine.rendering.model.StringMapper;
import io.bidmachine.rendering.model.animation.effect.FadeEffect;
import io.bidmachine.rendering.model.animation.effect.NoneEffect;
import io.bidmachine.rendering.model.engagedclick.CreativeProfile;
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo;
import io.bidmachine.rendering.model.engagedclick.EngagedClickHint;
import io.bidmachine.rendering.utils.AdViewFilter;
import io.bidmachine.rendering.utils.AdmClassifier;
import io.bidmachine.rendering.utils.DeepLinkHandler;
import io.bidmachine.rendering.utils.MainThreadRunner;
import io.bidmachine.rendering.utils.MessageLogger;
import io.bidmachine.util.LaunchResult;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Rendering SDK's model and utilities, called as the Rendering SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineRenderingModelTest {

    @Test
    public void classifyAdmProfilesCreatives() {
        // Markup that has both a dapi call and a canvas is profiled as likely playable, and the
        // hint records the ad markup as its source.
        CreativeProfileInfo playable = AdmClassifier.INSTANCE.classifyAdm("<script>window.dapi.open()</script><canvas>");
        assertEquals(CreativeProfile.LIKELY_PLAYABLE, playable.getCreativeProfile());
        assertEquals(EngagedClickHint.ADM_HINT, playable.getProfileSource());
        // Upper case still matches: the markup is lowercased first.
        assertEquals(CreativeProfile.INTERACTIVE_HTML, AdmClassifier.INSTANCE.classifyAdm("<CANVAS id=x>").getCreativeProfile());
        // An external script tag with no canvas is still enough for the interactive-HTML profile.
        assertEquals(CreativeProfile.INTERACTIVE_HTML,
                AdmClassifier.INSTANCE.classifyAdm("<div></div><script src=\"https://cdn.test/a.js\"></script>").getCreativeProfile());
        // This is the same script tag as above, placed after 1500 leading spaces. It yields
        // DEFAULT, so the tag is only recognised within a leading stretch of the markup.
        char[] padding = new char[1500];
        Arrays.fill(padding, ' ');
        assertSame(CreativeProfileInfo.DEFAULT,
                AdmClassifier.INSTANCE.classifyAdm(new String(padding) + "<script src=\"https://cdn.test/a.js\"></script>"));
        // Markup with neither a script nor a canvas gets DEFAULT. assertSame checks that the
        // shared instance itself comes back, not an equal copy.
        assertSame(CreativeProfileInfo.DEFAULT, AdmClassifier.INSTANCE.classifyAdm("<img src=\"banner.png\">"));
    }

    @Test
    public void launchUrlPicksTheRouteAndReportsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<LaunchResult> results = new ArrayList<>();
        // An intent: URI is parsed into an Intent and started, and the shadow application records
        // it with its DIAL action.
        DeepLinkHandler.INSTANCE.launchUrl(app, "intent:#Intent;action=android.intent.action.DIAL;end", results::add);
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        DeepLinkHandler.INSTANCE.launchUrl(app, "https://play.google.com/store/apps/details?id=com.game.sample", results::add);
        assertEquals(Uri.parse("market://details?id=com.game.sample"), shadowOf(app).getNextStartedActivity().getData());
        // Other schemes such as tel: are started with their URI as given.
        DeepLinkHandler.INSTANCE.launchUrl(app, "tel:5550100", results::add);
        assertEquals(Uri.parse("tel:5550100"), shadowOf(app).getNextStartedActivity().getData());
        // A path with no scheme starts nothing. The callback gets INVALID_URI, and the null check
        // after the list assertion confirms no activity was queued.
        DeepLinkHandler.INSTANCE.launchUrl(app, "landing/page", results::add);
        // These four results arrived before this line, in call order, so the callback has already
        // fired for each of them.
        assertEquals(Arrays.asList(LaunchResult.SUCCESS, LaunchResult.SUCCESS, LaunchResult.SUCCESS, LaunchResult.INVALID_URI), results);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A web link opens on the launcher's executor; its result comes back on the main thread.
        DeepLinkHandler.INSTANCE.launchUrl(app, " https://ads.test/landing ", results::add);
        // Polls up to 200 times at 10 ms (about 2 s), stopping once the fifth result is in. Each
        // pass idles the main looper so the result posted from the executor can be delivered.
        for (int i = 0; i < 200 && results.size() < 5; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 4 holds the web link's result, since the four earlier calls filled indices 0 to 3.
        assertEquals(LaunchResult.SUCCESS, results.get(4));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The spaces around the URL were trimmed before the ACTION_VIEW intent was built.
        assertEquals(Uri.parse("https://ads.test/landing"), opened.getData());
    }

    @Test
    public void resolveRedirectsFollowsEachHopByHand() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next lines to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler runs on server threads while the test thread reads, so both collections are
        // thread-safe.
        List<String> hits = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<String> agent = new AtomicReference<>();
        String base = "http://localhost:" + server.getAddress().getPort();
        // Each path gets a fixed answer. /click returns 302 to /tracker, /tracker returns 307 to
        // /landing, /landing returns 301 with an unparsable Location, /loop redirects to itself,
        // and any other path returns 200.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.add(path);
            if (path.equals("/click")) agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            int code = 200;
            if (path.equals("/click")) {
                code = 302;
                exchange.getResponseHeaders().add("Location", base + "/tracker");
            } else if (path.equals("/tracker")) {
                code = 307;
                exchange.getResponseHeaders().add("Location", base + "/landing");
            } else if (path.equals("/landing")) {
                code = 301;
                exchange.getResponseHeaders().add("Location", "not a url");
            } else if (path.equals("/loop")) {
                code = 302;
                exchange.getResponseHeaders().add("Location", base + "/loop");
            }
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        try {
            // The User-Agent recorded on /click must equal this http.agent value.
            System.setProperty("http.agent", "RenderingTest/1.0");
            // The SDK context holder is set for these calls and cleared in the finally block, so
            // later tests don't see it.
            RenderingSdk.contextHolder = new RenderingSdk.ContextHolder(RuntimeEnvironment.getApplication());
            // The spaces around the URL are trimmed, since /click is the first path hit.
            DeepLinkHandler.resolveRedirects("  " + base + "/click ");
            // resolveRedirects returns before its requests finish. The loop waits up to 3 s for
            // three hits, then sleeps 100 ms more so that a fourth request, if one were made,
            // would show up.
            for (int i = 0; i < 300 && hits.size() < 3; i++) Thread.sleep(10);
            Thread.sleep(100);
            // The invalid Location of the last hop ends the chain there.
            assertEquals(Arrays.asList("/click", "/tracker", "/landing"), hits);
            assertEquals("RenderingTest/1.0", agent.get());
            // A redirect loop ends after the first request and 20 redirects.
            hits.clear();
            DeepLinkHandler.resolveRedirects(base + "/loop");
            for (int i = 0; i < 300 && hits.size() < 21; i++) Thread.sleep(10);
            Thread.sleep(200);
            // 21 is the first request plus 20 followed redirects.
            assertEquals(21, hits.size());
        } finally {
            RenderingSdk.contextHolder = null;
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void fadeAndNoneEffectsDriveTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setAlpha(0.6f);
        FadeEffect fade = new FadeEffect();
        // captureState records alpha 0.6. Applying the entering state then sets alpha to 0, the
        // fade's starting point.
        fade.captureState(view);
        fade.applyState(view, true);
        assertEquals(0f, view.getAlpha(), 0f);
        // The entering animator brings alpha back to the captured 0.6, and the exiting one takes
        // it to 0. Calling end() jumps each animator straight to its final value.
        Animator in = fade.createAnimator(view, true);
        in.start();
        in.end();
        assertEquals(0.6f, view.getAlpha(), 1e-6f);
        Animator out = fade.createAnimator(view, false);
        out.start();
        out.end();
        assertEquals(0f, view.getAlpha(), 0f);
        // restoreState puts back the alpha captured earlier, whatever the animators left.
        fade.restoreState(view);
        assertEquals(0.6f, view.getAlpha(), 1e-6f);
        assertTrue(fade.isAnimated());

        NoneEffect none = new NoneEffect();
        none.captureState(view);
        // NoneEffect leaves alpha at 0.6, returns no animator and reports itself as layout-based
        // rather than animated.
        none.applyState(view, true);
        assertEquals(0.6f, view.getAlpha(), 1e-6f);
        assertNull(none.createAnimator(view, true));
        assertFalse(none.isAnimated());
        assertTrue(none.isLayoutBased());
    }

    @Test
    public void eventParamsMergeAndStringModes() {
        EventTaskParams show = new EventTaskParams(EventTaskType.Show, "banner", null, null, null);
        EventTaskParams track = new EventTaskParams(EventTaskType.Track, "pixel", "https://t.test/p", null, null);
        // The first descriptor has a blank name (" ") and a mixed-case source, "Player".
        EventDescriptor first = new EventDescriptor(EventType.OnClose, "Player", " ", Collections.singletonList(show));
        EventDescriptor second = new EventDescriptor(EventType.OnClose, "PLAYER", "close", Collections.singletonList(track));
        // Both descriptors share the OnClose type and their sources differ only in case, so they
        // merge. The source is lowercased to "player", the blank name gives way to "close", and
        // the task lists are joined, first then second.
        EventDescriptor merged = EventParamsMerger.Companion.getMERGER().invoke(first, second);
        assertEquals("player", merged.getNormalizedSource());
        assertEquals("close", merged.getName());
        assertEquals(Arrays.asList(show, track), merged.getEventTaskBucketParamsList());
        EventDescriptor other = new EventDescriptor(EventType.OnClose, "video", "x", Collections.singletonList(track));
        // With a different source, "video", nothing merges and the very same first instance comes
        // back.
        assertSame(first, EventParamsMerger.Companion.getMERGER().invoke(first, other));

        // FIRST_MODE trims the text and parses numbers: " 42 " becomes Long 42, "2.5" becomes
        // Double 2.5, and "4x" becomes null. SECOND_MODE keeps the trimmed text as a String.
        assertEquals(42L, StringMapper.Companion.getFIRST_MODE().invoke(" 42 "));
        assertEquals(2.5, StringMapper.Companion.getFIRST_MODE().invoke("2.5"));
        assertNull(StringMapper.Companion.getFIRST_MODE().invoke("4x"));
        assertEquals("42", StringMapper.Companion.getSECOND_MODE().invoke(" 42 "));
    }

    @Test
    public void helpersRunOnMainLogFilterAndInsets() throws Exception {
        List<String> ran = new ArrayList<>();
        // On the main thread, which runs the test under Robolectric, the runnable executes
        // immediately.
        MainThreadRunner.runOnMainThread(() -> ran.add("main"));
        assertEquals(Collections.singletonList("main"), ran);
        // Called from another thread, the runnable is posted rather than run. The list stays at
        // one entry until the main looper is idled, and then the runnable runs on the looper's
        // thread.
        Thread worker = new Thread(() -> MainThreadRunner.runOnMainThread(() -> ran.add(Thread.currentThread().getName())));
        worker.start();
        worker.join();
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread().getName(), ran.get(1));

        MessageLogger logger = new MessageLogger();
        List<String> built = new ArrayList<>();
        // j_2.a_4 gates logging. While it is false, the message supplier is never called. While it
        // is true, the supplier runs and its text reaches Logcat under the tag. The flag goes back
        // to false afterwards.
        j_2.a_4 = false;
        logger.error("Rendering", () -> { built.add("off"); return "off"; });
        j_2.a_4 = true;
        logger.warning("Rendering", () -> { built.add("on"); return "creative slow"; });
        j_2.a_4 = false;
        assertEquals(Collections.singletonList("on"), built);
        assertTrue(ShadowLog.getLogsForTag("Rendering").stream().anyMatch(item -> item.msg.equals("creative slow")));

        Application app = RuntimeEnvironment.getApplication();
        // AdViewFilter accepts a RenderingAdView and rejects a plain FrameLayout.
        assertTrue(AdViewFilter.INSTANCE.invoke(new RenderingAdView(app)));
        assertFalse(AdViewFilter.INSTANCE.invoke(new FrameLayout(app)));

        View sheet = new View(app);
        // The insets have a 48 px status bar at the top and a 96 px navigation bar at the bottom.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 96))
                .build();
        // The listener handles navigation-bar insets only. The view gets 96 px of bottom padding
        // and no top padding, and the same insets object is returned.
        WindowInsetsListener listener = new WindowInsetsListener(new PrivacyController(), WindowInsets.Type.navigationBars());
        assertSame(insets, listener.onApplyWindowInsets(sheet, insets));
        assertEquals(0, sheet.getPaddingTop());
        assertEquals(96, sheet.getPaddingBottom());
    }
}
