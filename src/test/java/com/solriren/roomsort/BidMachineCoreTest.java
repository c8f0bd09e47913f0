/*
 * Calls BidMachine core pieces as the SDK would and checks their side effects. These cover session
 * setup from an init response, crash files written by the uncaught-exception handler and reported
 * at the next start, and past ANR exits read from the process's exit records. They also cover the
 * engaged-click context, banner placement checks, masked targeting signals, context and value
 * helpers, and dispatch workers. Reports land in the static BidMachineTrackingObject.TRACKED list,
 * which setUp clears. Tests replace the default uncaught-exception handler, so setUp saves it and
 * tearDown restores it.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.explorestack.protobuf.adcom.Placement;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import io.bidmachine.AdFormat;
import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AnrTracker;
import io.bidmachine.BannerAdSize;
import io.bidmachine.BidMachineSharedPreferenceKt;
import io.bidmachine.BidMachineTrackingObject;
import io.bidmachine.CrashTracker;
import io.bidmachine.EngagedClickTrackingObjectImpl;
import io.bidmachine.TargetingParams;
import io.bidmachine.TrackEventType;
import io.bidmachine.analytics.BidMachineAnalytics;
import io.bidmachine.banner.BannerRequestParameters;
import io.bidmachine.internal.PrivacyDataMasker;
import io.bidmachine.internal.PrivacyRestrictionMode;
import io.bidmachine.internal.TargetingSignalsFiller;
import io.bidmachine.protobuf.InitResponse;
import io.bidmachine.protobuf.SdkCrashSignalConfig;
import io.bidmachine.protobuf.sdk.MaskedSignals;
import io.bidmachine.rendering.model.engagedclick.CreativeProfile;
import io.bidmachine.rendering.model.engagedclick.EngagedClickAction;
import io.bidmachine.rendering.model.engagedclick.EngagedClickDetails;
import io.bidmachine.rendering.model.engagedclick.EngagedClickHint;
import io.bidmachine.unified.UnifiedAdCallback;
import io.bidmachine.util.conversion.PrefsFactory;
import io.bidmachine.z1_2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import app.analytics.SessionInitializer;

/** BidMachine core fragments, called as the BidMachine SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineCoreTest {
    private Application context;
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        BidMachineTrackingObject.TRACKED.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /**
     * Builds a crash-signal config with only the two tracking switches set.
     */
    private static SdkCrashSignalConfig signals(boolean crash, boolean anr) {
        return SdkCrashSignalConfig.newBuilder().setCrashTrackingEnabled(crash).setAnrTrackingEnabled(anr).build();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, and stops early once the
     * condition holds; the final assert makes a timeout fail with a message.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Keeps the order of TRACKED, so events of one type come back in the order they were tracked.
     */
    private static List<BidMachineTrackingObject.Event> tracked(TrackEventType type) {
        List<BidMachineTrackingObject.Event> events = new ArrayList<>();
        for (BidMachineTrackingObject.Event event : BidMachineTrackingObject.TRACKED) if (event.type == type) events.add(event);
        return events;
    }

    @Test
    public void initResponseConfiguresAnalyticsIfvTtlPrivacyModeAndStartsTracking() throws Exception {
        SharedPreferences prefs = PrefsFactory.get(context);
        // This stored ua value is expected to be gone once the init response is applied.
        prefs.edit().putString("ua", "agent").commit();
        File dir = new File(context.getFilesDir(), "bidmachine/crashes");
        assertTrue(dir.mkdirs());
        // A crash file left by an earlier run, holding only finishMs; this start is expected to
        // report and delete it even though crash tracking is off in the config.
        java.nio.file.Files.write(new File(dir, "crash_5.txt").toPath(), "finishMs=5\n".getBytes(StandardCharsets.UTF_8));
        z1_2 sdk = new z1_2();
        InitResponse response = InitResponse.newBuilder()
                .setSdkAnalyticConfigV2(new InitResponse.SdkAnalyticConfigV2(Arrays.asList("m1"), Arrays.asList("r1", "r2"), "bpk"))
                .setBmifvTtlSessions(5)
                .setCrashSignalConfig(signals(false, true))
                .build();

        // The analytics readers are expected under the fourth argument and the bpk under the
        // second. The TTL of 5 sessions becomes the remaining count, and the STRICT mode is stored
        // as the string strict.
        new SessionInitializer(sdk, "session-1", response, "sdk-1", PrivacyRestrictionMode.STRICT).execute(context);

        assertEquals(Arrays.asList("reader:r1", "reader:r2"), BidMachineAnalytics.CONFIGS.get("sdk-1").readers);
        assertEquals("bpk", BidMachineAnalytics.CONFIGS.get("session-1").bpk);
        assertEquals(5, sdk.o.b);
        assertEquals(5, BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context));
        assertEquals("strict", prefs.getString("restriction_mode", null));
        assertFalse(prefs.contains("ua"));
        // Crash reporting starts (a pending crash is sent) and the ANR start time is stored.
        await(() -> tracked(TrackEventType.CrashReport).size() == 1 && dir.listFiles().length == 0);
        assertTrue(prefs.getLong("anr_tracker_start_time", 0) > 0);

        // A lower TTL cuts the remaining count by the difference; no mode removes the stored one.
        InitResponse lower = InitResponse.newBuilder().setBmifvTtlSessions(2).setCrashSignalConfig(signals(false, false)).build();
        // With 5 sessions remaining and the TTL lowered from 5 to 2, the count drops by 3 to 2. A
        // null mode removes restriction_mode. With ANR tracking off, the start time is stored as 0
        // rather than removed, since the default of -1 is not returned.
        new SessionInitializer(sdk, "sdk-2", lower, "sdk-2", null).execute(context);
        assertEquals(2, BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context));
        assertFalse(prefs.contains("restriction_mode"));
        assertEquals(0, prefs.getLong("anr_tracker_start_time", -1));
    }

    @Test
    public void uncaughtCrashIsWrittenThenReportedAndDeletedAtTheNextStart() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before reportAndInit so the tracker's handler has a previous handler to pass
        // the crash to; the check that follows shows the same throwable is handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        CrashTracker.reportAndInit(context, signals(true, false));

        IllegalStateException crash = new IllegalStateException("boom", new IOException("disk full"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Arrays.asList((Throwable) crash), handedOn);
        File dir = new File(context.getFilesDir(), "bidmachine/crashes");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("crash_\\d+\\.txt"));
        String text = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The message line holds the throwable's class and message, and extendedMessage holds its
        // cause.
        assertTrue(text, text.contains("\nmessage=java.lang.IllegalStateException: boom\n"));
        assertTrue(text, text.contains("\nextendedMessage=java.io.IOException: disk full\n"));

        // A second file from another run: a line without '=' is dropped, a bad start time reads as 0.
        java.nio.file.Files.write(new File(dir, "crash_7.txt").toPath(),
                "startMs=x\nfinishMs=7\nno delimiter\nmessage=a=b\n".getBytes(StandardCharsets.UTF_8));
        // This start reports both the handler's file and crash_7, and deletes each one.
        CrashTracker.reportAndInit(context, signals(true, false));
        await(() -> tracked(TrackEventType.CrashReport).size() == 2 && dir.listFiles().length == 0);

        BidMachineTrackingObject.Event second = null;
        // The crash_7 report is picked out by its finishMs, so the order of the two reports does
        // not matter.
        for (BidMachineTrackingObject.Event event : tracked(TrackEventType.CrashReport)) if (event.finishMs == 7) second = event;
        assertNotNull(second);
        assertEquals(0, second.startMs);
        // message=a=b splits at the first '=', so the message keeps the second one. The file has
        // no extendedMessage line, so the extended message reads Unknown.
        assertEquals("a=b", second.error.message);
        assertEquals(104, second.error.code);
        assertEquals("Unknown", second.error.extended.message);
    }

    @Test
    public void historicalAnrsSinceTheLastStartAreReportedOldestFirst() throws Exception {
        // Only ANR exits after this stored start time of 1000 count.
        PrefsFactory.get(context).edit().putLong("anr_tracker_start_time", 1000L).commit();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadow = shadowOf(activityManager);
        // Of these four exits only the ANRs at 2000 and 3000 are expected: the ANR at 900 comes
        // before the stored start, and the exit at 2500 is a crash.
        long[][] exits = {{ApplicationExitInfo.REASON_ANR, 900}, {ApplicationExitInfo.REASON_ANR, 3000},
                {ApplicationExitInfo.REASON_CRASH, 2500}, {ApplicationExitInfo.REASON_ANR, 2000}};
        for (long[] exit : exits) {
            shadow.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                    .setProcessName(context.getPackageName()).setReason((int) exit[0]).setTimestamp(exit[1])
                    .setDescription("exit at " + exit[1]).build());
        }

        AnrTracker.initAndReport(context, signals(false, true));

        await(() -> tracked(TrackEventType.AnrReport).size() == 2);
        // The extra sleep gives a late third report time to appear before the count is checked
        // again.
        Thread.sleep(200);
        List<BidMachineTrackingObject.Event> anrs = tracked(TrackEventType.AnrReport);
        assertEquals(2, anrs.size());
        assertEquals(2000, anrs.get(0).finishMs);
        assertEquals(3000, anrs.get(1).finishMs);
        // Each report starts at the stored start time and carries the exit's description as its
        // error message.
        assertEquals(1000, anrs.get(0).startMs);
        assertEquals("exit at 2000", anrs.get(0).error.message);
        // The stored start time moves past the newest reported exit.
        assertTrue(PrefsFactory.get(context).getLong("anr_tracker_start_time", 0) > 3000);
    }

    @Test
    public void engagedClickReachesTheAdCallbackAsAContextStruct() {
        UnifiedAdCallback callback = new UnifiedAdCallback();
        // Enum values appear in the struct as lowercase names, with the hint under profile_source
        // and the 1500 ms duration as a double; no ambient_diff field is expected.
        new EngagedClickTrackingObjectImpl(callback).reportEngagedClick(new EngagedClickDetails(
                EngagedClickAction.VISUAL_DIFF, CreativeProfile.LIKELY_PLAYABLE, EngagedClickHint.ADM_HINT, 0.42, null, 1500L));

        assertEquals(1, callback.engagedClicks.size());
        Struct struct = callback.engagedClicks.get(0).get("engaged_click_context").getStructValue();
        assertEquals("visual_diff", struct.getFieldsOrThrow("action").getStringValue());
        assertEquals("likely_playable", struct.getFieldsOrThrow("creative_profile").getStringValue());
        assertEquals("adm_hint", struct.getFieldsOrThrow("profile_source").getStringValue());
        assertEquals(1500.0, struct.getFieldsOrThrow("interaction_duration_ms").getNumberValue(), 0);
        assertEquals(0.42, struct.getFieldsOrThrow("diff_score").getNumberValue(), 1e-9);
        assertFalse(struct.containsFields("ambient_diff"));
    }

    @Test
    public void bannerRequestChecksPlacementAndMatchesBySize() {
        BannerRequestParameters params = new BannerRequestParameters(
                new AdPlacementConfig(new AdFormat.Banner(BannerAdSize.MediumRectangle)));

        // A medium rectangle expects 300x250. The matching placement returns null, a 320x50 one
        // gets a size message, an interstitial one is named in its message, and a placement
        // without a display part is rejected.
        assertNull(params.checkPlacement(Placement.of(new Placement.DisplayPlacement(300, 250, false))));
        assertEquals("Incorrect DisplayPlacement size. Current size - 300x250, placement size - 320x50",
                params.checkPlacement(Placement.of(new Placement.DisplayPlacement(320, 50, false))).message);
        assertTrue(params.checkPlacement(Placement.of(new Placement.DisplayPlacement(300, 250, true))).message.contains("'Instl'"));
        assertNotNull(params.checkPlacement(Placement.of(null)));

        assertTrue(params.isParametersMatched(new BannerRequestParameters(
                new AdPlacementConfig(new AdFormat.Banner(BannerAdSize.MediumRectangle)))));
        // Matching compares the ad format: the same banner size matches, and a plain AdFormat does
        // not.
        assertFalse(params.isParametersMatched(new BannerRequestParameters(new AdPlacementConfig(new AdFormat()))));
    }

    /**
     * Undoes the expected masking: Base64-decode, then XOR each byte with the key repeated, so
     * with this three-byte key byte i uses key[i % 3].
     */
    private static byte[] unmask(String masked, byte[] key) {
        byte[] data = Base64.decode(masked, Base64.DEFAULT);
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        return data;
    }

    @Test
    public void targetingSignalsAreMaskedByKind() {
        byte[] key = {0x11, 0x22, 0x33};
        PrivacyDataMasker masker = new PrivacyDataMasker(Base64.encodeToString(key, Base64.NO_WRAP));
        TargetingParams.Data data = new TargetingParams.Data();
        data.userId = "user-7";
        data.externalUserIdList = null;
        data.birthdayYear = 1990;
        data.gender = TargetingParams.Gender.Female;
        data.keywords = new String[] {"games", "puzzle"};
        data.city = "Riga";
        Location location = new Location("test");
        location.setLatitude(56.95);
        location.setLongitude(24.1);
        data.deviceLocation = location;
        MaskedSignals.Builder builder = MaskedSignals.newBuilder();

        // The filler runs once for each kind from 0 to 2 into the same builder, and the checks
        // below read the combined result.
        for (int kind = 0; kind < 3; kind++) new TargetingSignalsFiller(data, builder, masker, kind).invoke();

        assertEquals("user-7", new String(unmask(builder.getUserId().getValue(), key), StandardCharsets.UTF_8));
        // A null external id list leaves its field unset, and the zip, never given, is unset too.
        assertNull(builder.getExternalUserIds());
        // Numbers are masked as their big-endian bytes: the birth year as a 4-byte int and the
        // longitude as a float.
        assertEquals(1990, ByteBuffer.wrap(unmask(builder.getYob().getValue(), key)).getInt());
        assertEquals("F", new String(unmask(builder.getGender().getValue(), key), StandardCharsets.UTF_8));
        // Keywords are joined with commas before masking, and the gender is masked as F.
        assertEquals("games,puzzle", new String(unmask(builder.getKeywords().getValue(), key), StandardCharsets.UTF_8));
        assertEquals("Riga", new String(unmask(builder.getUserCity().getValue(), key), StandardCharsets.UTF_8));
        assertNull(builder.getUserZip());
        assertEquals(24.1f, ByteBuffer.wrap(unmask(builder.getUserLon().getValue(), key)).getFloat(), 0);
        // An empty key masks nothing.
        assertEquals("", new PrivacyDataMasker("").mask("x".getBytes(StandardCharsets.UTF_8)));
    }
    @Test
    public void coreUtilsFindTheActivityAndConvertValues() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        android.view.View child = new android.view.View(context);
        parent.addView(child);

        // The activity is found through a ContextWrapper, or through the view's parent when the
        // context is the application; with neither, the given context comes back.
        assertEquals(activity, io.bidmachine.core.AppUtils.getActivityContext(new android.content.ContextWrapper(activity), null));
        assertEquals(activity, io.bidmachine.core.AppUtils.getActivityContext(context, child));
        assertEquals(context, io.bidmachine.core.AppUtils.getActivityContext(context, null));
        // Bytes become uppercase two-digit hex joined by colons, and a number with a unit suffix
        // does not parse as a float.
        assertEquals("0A:FF:10", io.bidmachine.core.AppUtils.toColonHex(new byte[] {0x0A, (byte) 0xFF, 0x10}));
        assertEquals(1.5f, io.bidmachine.core.AppUtils.toFloatOrNull("1.5"), 0);
        assertNull(io.bidmachine.core.AppUtils.toFloatOrNull("1.5px"));
        assertFalse(io.bidmachine.core.AppUtils.hasPermission(context, ""));
    }

    @Test
    public void dispatchWorkersRunSerialQueuesBoundedQueuesAndCountdowns() throws Exception {
        // Serial executor worker: tasks run in order, a failing one is logged and the rest still run.
        List<String> ran = new ArrayList<>();
        // Runnable::run makes tasks run on the calling thread, so the results can be checked right
        // after.
        serial.SerialExecutor serialExecutor = new serial.SerialExecutor(Runnable::run);
        serialExecutor.execute(() -> ran.add("a"));
        // The failing task does not stop the queue: b still runs after it.
        serialExecutor.execute(() -> { throw new IllegalStateException("task failed"); });
        serialExecutor.execute(() -> {
            ran.add("b");
            // A task queued from inside a running task runs after that task, so c follows b.
            serialExecutor.execute(() -> ran.add("c"));
        });
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        assertEquals(1, serialExecutor.workerRunningState);
        // A DispatchRunnable wrapping the executor reports the worker as idle once the queue is
        // drained.
        assertEquals("SequentialExecutorWorker{state=IDLE}", new io.bidmachine.internal.DispatchRunnable(serialExecutor).toString());

        // Bounded dispatcher worker: 16 tasks a turn, then it hands itself back to the delegate.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> uncaught.add(throwable));
        List<Runnable> dispatched = new ArrayList<>();
        // The delegate only stores blocks, so the test runs each handed-over worker itself.
        kotlinx.coroutines.CoroutineDispatcher delegate = new kotlinx.coroutines.CoroutineDispatcher() {
            @Override
            public void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) { dispatched.add(block); }
        };
        // With parallelism 1, the 18 tasks share a single worker, so only one block reaches the
        // delegate.
        dispatching.BoundedDispatcher bounded = new dispatching.BoundedDispatcher(delegate, 1);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            int n = i;
            bounded.dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, () -> {
                order.add(n);
                if (n == 3) throw new IllegalStateException("task 3");
            });
        }
        assertEquals(1, dispatched.size());
        // The first turn runs 16 tasks and hands the worker back; the second runs the last 2,
        // after which no worker is left running.
        dispatched.get(0).run();
        assertEquals(16, order.size());
        assertEquals(2, dispatched.size());
        dispatched.get(1).run();
        assertEquals(18, order.size());
        assertEquals(Integer.valueOf(17), order.get(17));
        assertEquals(0, bounded.getRunningWorkerCount());
        // Task 3's exception goes to the default uncaught handler, and the later tasks still run.
        assertEquals("task 3", uncaught.get(0).getMessage());

        // OMID verification scripts: with vendor and parameters, URL only, and a tag without a URL skipped.
        io.bidmachine.iab.vast.tags.AdVerificationsTag verifications = new io.bidmachine.iab.vast.tags.AdVerificationsTag();
        io.bidmachine.iab.vast.tags.VerificationTag full = new io.bidmachine.iab.vast.tags.VerificationTag();
        full.javaScriptResource = new io.bidmachine.iab.vast.tags.VerificationTag.JavaScriptResourceTag("https://v.example/a.js");
        full.attributes.put("vendor", "vendor-a");
        full.verificationParameters = "p=1";
        io.bidmachine.iab.vast.tags.VerificationTag urlOnly = new io.bidmachine.iab.vast.tags.VerificationTag();
        urlOnly.javaScriptResource = new io.bidmachine.iab.vast.tags.VerificationTag.JavaScriptResourceTag("https://v.example/b.js");
        // The middle tag has no script resource and is skipped, as is the null entry in the list
        // passed below, so two resources remain, in list order.
        verifications.verificationList.addAll(Arrays.asList(full, new io.bidmachine.iab.vast.tags.VerificationTag(), urlOnly));
        io.bidmachine.internal.VastOmidTracker omid = new io.bidmachine.internal.VastOmidTracker();
        new io.bidmachine.internal.DispatchRunnable(1, omid, Arrays.asList(verifications, null)).run();
        assertEquals(2, omid.verificationScriptResources.size());
        assertEquals("vendor-a", omid.verificationScriptResources.get(0).vendorKey);
        assertEquals("p=1", omid.verificationScriptResources.get(0).verificationParameters);
        // A tag without a vendor attribute yields a resource with its URL and a null vendor key.
        assertEquals("https://v.example/b.js", omid.verificationScriptResources.get(1).resourceUrl.toString());
        assertNull(omid.verificationScriptResources.get(1).vendorKey);

        // Countdown: the action runs when the count reaches zero.
        int[] runs = {0};
        // Two runs are needed before the action fires once.
        io.bidmachine.internal.DispatchRunnable countdown =
                new io.bidmachine.internal.DispatchRunnable(2, new io.appmetrica.analytics.impl.kp(() -> runs[0]++));
        countdown.run();
        assertEquals(0, runs[0]);
        countdown.run();
        assertEquals(1, runs[0]);
    }
}
