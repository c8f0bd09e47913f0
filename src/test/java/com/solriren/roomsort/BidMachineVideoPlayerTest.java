/*
 * Plays a 1000 ms clip through MediaPlayerVideoPlayer on Robolectric's shadow player, wired the
 * way its video ad form wires it. A stub StateGroupController records each event type the
 * dispatcher asks about. The listener records start and error callbacks, and a VideoMeasurer
 * records measurement calls. Moving the main looper's clock advances playback. Events reach the
 * recorder off the test thread, so the helpers poll a synchronized list before counting.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import io.bidmachine.media3.exoplayer.EventCallbackProcessor;
import io.bidmachine.rendering.internal.CoroutineDispatchers;
import io.bidmachine.rendering.internal.adform.video.AdformVideoController;
import io.bidmachine.rendering.internal.adform.video.AdformVideoHolder;
import io.bidmachine.rendering.internal.adform.video.VideoListener;
import io.bidmachine.rendering.internal.adform.video.VideoMeasurer;
import io.bidmachine.rendering.internal.adform.video.player.media.MediaPlayerVideoPlayer;
import io.bidmachine.rendering.internal.controller.ControllerConfig;
import io.bidmachine.rendering.internal.event.EventDispatcher;
import io.bidmachine.rendering.internal.groups.StateGroupController;
import io.bidmachine.rendering.internal.state.StateCoroutineScope;
import io.bidmachine.rendering.model.EventType;
import io.bidmachine.rendering.model.ExecutionParams;
import io.bidmachine.util.PlayerError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The Rendering SDK's MediaPlayer video player, driven as its video ad form drives it; ShadowMediaPlayer plays. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineVideoPlayerTest {

    /**
     * This list is written from dispatcher threads and read by the test.
     */
    private final List<EventType> events = Collections.synchronizedList(new ArrayList<>());

    private long count(EventType type) {
        // Streaming a synchronized list is not atomic, so count holds the list's lock for the
        // whole pass.
        synchronized (events) {
            return events.stream().filter(type::equals).count();
        }
    }

    // Events reach the dispatcher's actions on the io dispatcher: wait for them, then count.
    private void expect(long n, EventType type) throws InterruptedException {
        // Polls up to 100 times at 50 ms (5 s) until n events of the type are seen. For n = 0 it
        // checks once, so it shows only that none has arrived yet.
        for (int i = 0; i < 100 && count(type) < n; i++) Thread.sleep(50);
        assertEquals(type.name(), n, count(type));
    }

    private void play(long ms) throws InterruptedException {
        // Moving the main looper clock advances the shadow player's position. The sleep gives
        // events dispatched off the main thread time to be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(100);
    }

    // Prepare, start, the quartiles and completion, mute/unmute, pause/resume, restart and skip.
    @Test
    public void playerEmitsPlaybackEventsThroughTheEventDispatcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("https://video.example/ad.mp4");
        // Registers the URI as 1000 ms of media with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        StateGroupController groups = new StateGroupController() {
            @Override
            public List<ExecutionParams> getActions(EventType eventType, Object payload) {
                // Records each event type and returns no actions, so nothing runs beyond the
                // recording.
                events.add(eventType);
                return Collections.emptyList();
            }
        };
        EventDispatcher dispatcher = new EventDispatcher("video", groups, new EventCallbackProcessor(new ControllerConfig("c")),
                new StateCoroutineScope(), new CoroutineDispatchers(), null);
        List<String> heard = new ArrayList<>();
        AdformVideoController controller = new AdformVideoController(dispatcher, new VideoListener() {
            @Override
            public void onVideoError(AdformVideoController c, PlayerError error) {
                heard.add("error");
            }

            @Override
            public void onVideoStarted(AdformVideoController c) {
                heard.add("started");
            }
        });
        // The measurer keeps a list of its calls, checked after playback completes.
        controller.measurer = new VideoMeasurer();
        MediaPlayerVideoPlayer player = new MediaPlayerVideoPlayer(context);
        player.adformVideo = new AdformVideoHolder(controller);
        player.videoUri = uri;

        // startPlayback prepares the media: the listener hears started and the duration reads
        // 1000. The player is not ready until startInternal and resume are called.
        player.startPlayback(0L, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("started"), heard);
        assertEquals(1000L, player.duration);
        assertFalse(player.isReady());

        player.startInternal();
        player.resume();
        assertTrue(player.isReady());
        // 300 ms passes the first quartile at 250 but not the midpoint at 500.
        play(300);
        expect(1, EventType.OnStart);
        expect(1, EventType.OnFirstQuartile);
        expect(0, EventType.OnMidpoint);
        assertTrue(count(EventType.OnProgress) > 0);

        // A repeated volume is no second mute.
        player.setVolume(0f);
        player.setVolume(0f);
        // The two mute calls give one OnMute, and the return to 1 gives one OnUnMute.
        player.setVolume(1f);
        player.pauseInternal();
        assertFalse(player.isReady());
        player.startInternal();
        player.resume();
        play(1000);
        expect(1, EventType.OnMute);
        expect(1, EventType.OnUnMute);
        expect(1, EventType.OnPause);
        // Two resumes are expected: one after the first start and one after the pause.
        expect(2, EventType.OnResume);
        expect(1, EventType.OnMidpoint);
        expect(1, EventType.OnThirdQuartile);
        expect(1, EventType.OnComplete);
        assertTrue(controller.measurer.calls.containsAll(List.of("registerView", "start 1000.0 1.0", "firstQuartile",
                "midpoint", "thirdQuartile", "complete", "volume 0.0", "volume 1.0")));

        // Not skippable: skip does nothing. After a restart a skippable player skips to the end.
        player.skip();
        player.skippable = true;
        player.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isReady());
        play(100);
        // After the restart and 100 ms of play, a skip moves the position to the 1000 ms end,
        // leaves the player not ready and dispatches one OnSkip.
        player.skip();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertFalse(player.isReady());
        expect(1, EventType.OnSkip);
        assertEquals(1000L, player.getCurrentPosition());
        player.release();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
