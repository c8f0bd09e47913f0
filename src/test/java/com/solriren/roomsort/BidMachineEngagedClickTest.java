/*
 * Checks the engaged-click detector two ways: a semantic report that the callback must receive
 * only once the record's delay has passed on the main looper, and a post-click visual comparison
 * run inside runBlocking against a WebView that either repaints or stays the same. Both paths
 * share one detector and one callback, so the report count grows from one to two across the test
 * and the later assertions rely on the earlier ones.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.google.protobuf.Struct;

import io.bidmachine.EngagedClickTrackingObjectImpl;
import io.bidmachine.rendering.internal.detector.engagedclick.EngagedClickDetector;
import io.bidmachine.rendering.internal.detector.engagedclick.RunnableDispatchCoroutineKt;
import io.bidmachine.rendering.model.engagedclick.CreativeProfile;
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo;
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction;
import io.bidmachine.rendering.model.engagedclick.EngagedClickHint;
import io.bidmachine.rendering.model.engagedclick.EngagedClickRecord;
import io.bidmachine.rendering.model.engagedclick.EngagedClickThresholds;
import io.bidmachine.unified.UnifiedAdCallback;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Rendering SDK's engaged-click detector, driven as its ad view drives it after a click. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineEngagedClickTest {

    /** A creative that fills itself with one color, and with another from its second frame on when it reacts. */
    static class Creative extends WebView {
        /**
         * When false the creative paints red on every draw; when true it turns blue from its
         * second draw on.
         */
        private final boolean reacts;
        private int frames;

        Creative(Context context, boolean reacts) {
            super(context);
            this.reacts = reacts;
            // Robolectric's WebView keeps no size from layout(): the bounds are set directly.
            setRight(20);
            setBottom(10);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = new Paint();
            // The && short-circuits, so frames only counts for a reacting creative: its first draw
            // sees 0 and paints red, and later draws see 1 or more and paint blue; a still
            // creative keeps frames at 0 and stays red.
            paint.setColor(reacts && frames++ > 0 ? Color.BLUE : Color.RED);
            canvas.drawRect(new android.graphics.Rect(0, 0, 20, 10), paint);
        }
    }

    /**
     * Reads one entry of the report's nested engaged_click_context struct; getFieldsOrThrow throws
     * when the key is absent, so a missing field fails the test instead of comparing against a
     * default.
     */
    private static String field(java.util.Map<String, com.google.protobuf.Value> context, String key) {
        Struct struct = context.get("engaged_click_context").getStructValue();
        com.google.protobuf.Value value = struct.getFieldsOrThrow(key);
        // Numbers pass through String.valueOf(double), which is why a full diff is compared as
        // "1.0" and not "1".
        return value.hasStringValue() ? value.getStringValue() : String.valueOf(value.getNumberValue());
    }

    // The semantic report after the timeout, and the post-click visual diff against max(minDiff, minRatio x baseline).
    @Test
    public void clicksAreReportedAfterTheTimeoutAndOnAVisibleChange() throws Exception {
        UnifiedAdCallback callback = new UnifiedAdCallback();
        // The assertions expect the semantic report after 250 ms and by 350 ms after scheduling,
        // which brackets the record's first argument of 300.
        EngagedClickRecord record = new EngagedClickRecord(300L, null,
                new CreativeProfileInfo(CreativeProfile.PLAYABLE, EngagedClickHint.ADM_HINT),
                new EngagedClickTrackingObjectImpl(callback), true);
        EngagedClickDetector detector = new EngagedClickDetector(record);

        detector.scheduleSemanticReport(EngagedClickAction.EXPAND);
        // idleFor moves the paused main looper's clock forward and runs only the tasks due by
        // then, so the delay is simulated rather than waited out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, callback.engagedClicks.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, callback.engagedClicks.size());
        assertEquals("expand", field(callback.engagedClicks.get(0), "action"));
        assertEquals("playable", field(callback.engagedClicks.get(0), "creative_profile"));
        assertEquals("adm_hint", field(callback.engagedClicks.get(0), "profile_source"));

        EngagedClickThresholds thresholds = new EngagedClickThresholds(0.5, 0.05);
        Context context = RuntimeEnvironment.getApplication();
        // A creative that does not change after the click: no report.
        Creative still = new Creative(context, false);
        // One start time serves both comparisons, so each run measures from the same click moment.
        long start = SystemClock.elapsedRealtime();
        // runBlocking returns only once the suspend call has finished, so the report count can be
        // checked straight after it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> RunnableDispatchCoroutineKt.RunnableDispatchCoroutine(detector, still, thresholds, start, continuation));
        // Still one: only the earlier semantic report has arrived.
        assertEquals(1, callback.engagedClicks.size());

        Creative reacting = new Creative(context, true);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> RunnableDispatchCoroutineKt.RunnableDispatchCoroutine(detector, reacting, thresholds, start, continuation));
        // Every pixel differs between the reacting creative's red first frame and its blue later
        // ones, which the report scores as 1.0.
        assertEquals(2, callback.engagedClicks.size());
        assertEquals("visual_diff", field(callback.engagedClicks.get(1), "action"));
        assertEquals("1.0", field(callback.engagedClicks.get(1), "diff_score"));
        // The ambient diff is only checked for presence, not for its value.
        assertTrue(callback.engagedClicks.get(1).get("engaged_click_context").getStructValue().containsFields("ambient_diff"));
    }
}
