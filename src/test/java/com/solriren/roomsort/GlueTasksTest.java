/*
 * Checks small adapter objects one at a time. Each is built with its constructor arguments and
 * called through the single entry point its host would use (invoke, run, call or
 * onExecutionCompleted), and the test then reads the effect from plain fields or collections.
 * Every test builds its own listener list, ad, measurement service, holder or bridge, so no state
 * carries over between tests. The thread-check test depends on the name of the calling thread, so
 * it starts a second, named thread and joins it before reading what that thread saw.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.aps.ApsAdTask;
import app.bidding.BidTokenInvoker;
import app.bidding.DispatchFunction;
import app.callback.CallbackHandle;
import app.dispatch.AppMeasurementHolder;
import app.dispatch.MeasurementService;
import app.dispatch.PendingEventRunnable;
import app.dispatch.TaskCallable;
import app.dispatch.UploadTask;
import app.dispatch4.SwitchFunction;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.shared.util.ApsResult;
import com.google.android.gms.internal.consent_sdk.i0_2;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;
import com.ogury.ad.internal.od_2;
import com.ogury.ad.internal.we_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bidding, APS, measurement and thread-check glue, called through their interfaces as their hosts call them. */
@RunWith(RobolectricTestRunner.class)
public class GlueTasksTest {

  @Test
  public void bidTokensReachTheirListenerAndKindOneCompletesTheHandle() {
    // The listener is the list's add method, so tokens collects every delivered token in delivery
    // order.
    List<String> tokens = new ArrayList<>();
    // Both invoker calls deliver a token, one with 0 and one with 1 as the last argument, each
    // given a different object to invoke; the assertions below decode both.
    new BidTokenInvoker(null, "unit-1", "interstitial", "req-1", "x", tokens::add, 0).invoke(new od_2());
    new BidTokenInvoker(null, "unit-2", "rewarded", "req-2", "", tokens::add, 1).invoke(new we_2());
    // The cast selects the DispatchFunction constructor that takes a listener; built that way,
    // invoke hands its argument on unchanged, so the third entry is the raw string, not Base64.
    new DispatchFunction((com.ogury.ad.OguryBidTokenListener) tokens::add, 0).invoke("ready-token");
    assertEquals(3, tokens.size());
    // Decoding shows the token is the four strings joined with "|" as UTF-8 Base64, e.g. "unit-1",
    // "interstitial", "req-1" and "x" give "unit-1|interstitial|req-1|x".
    assertEquals("unit-1|interstitial|req-1|x", new String(Base64.getDecoder().decode(tokens.get(0)), StandardCharsets.UTF_8));
    // An empty last part still keeps its separator, so the decoded text ends in "|".
    assertEquals("unit-2|rewarded|req-2|", new String(Base64.getDecoder().decode(tokens.get(1)), StandardCharsets.UTF_8));
    assertEquals("ready-token", tokens.get(2));

    CallbackHandle handle = new CallbackHandle();
    // A non-null starting value is what lets the assertNull below show that invoke clears the
    // value instead of leaving it.
    handle.value = "stale";
    // Built around a handle, invoke takes the exception, returns Kotlin's Unit.INSTANCE, marks the
    // handle completed and nulls its value.
    assertSame(Unit.INSTANCE, new DispatchFunction(handle, null).invoke(new IllegalStateException("cancelled")));
    assertTrue(handle.completed);
    assertNull(handle.value);
  }

  @Test
  public void apsTaskChecksTheAdOffTheCallerAndMarksItOnCompletion() {
    ApsAd ad = new ApsAd("slot-7");
    ApsAdTask task = new ApsAdTask(ad);
    // For an ad with a non-empty slot id, run returns Boolean.TRUE.
    Object valid = task.run();
    assertEquals(Boolean.TRUE, valid);
    // Passing run's result back as the completion value is what marks the ad rendered.
    task.onExecutionCompleted(ApsResult.Success, valid);
    assertTrue(ad.rendered);

    // With an empty slot id, the same run-then-complete sequence leaves rendered false.
    ApsAd empty = new ApsAd("");
    ApsAdTask emptyTask = new ApsAdTask(empty);
    emptyTask.onExecutionCompleted(ApsResult.Success, emptyTask.run());
    assertFalse(empty.rendered);
  }

  @Test
  public void triggerUrisNewerThanTheStoredTimestampAreQueuedAndProcessed() {
    MeasurementService service = new MeasurementService();
    // Stored timestamps are keyed by source id: source 1 at 100, source 2 at 50, and none for
    // source 3.
    service.store.timestamps.put(1, 100L);
    service.store.timestamps.put(2, 50L);
    UploadTask upload = new UploadTask(service);
    zzoh sameAsStored = new zzoh("https://a.example/1", 100, 1);
    zzoh newer = new zzoh("https://a.example/2", 51, 2);
    zzoh unknownSource = new zzoh("https://a.example/3", 1, 3);
    // Only URIs whose time is after their source's stored timestamp are processed: 100 is not
    // after 100, 51 is after 50, and source 3 with no stored time is processed as well, in input
    // order.
    new PendingEventRunnable(upload, Arrays.asList(sameAsStored, newer, unknownSource)).run();
    assertEquals(Arrays.asList(newer, unknownSource), upload.processed);
    // After run nothing is left pending, so processed URIs are not kept in the queue.
    assertTrue(upload.pendingEvents().isEmpty());
  }

  @Test
  public void measurementRequestsStartTheServiceAndConsentMessagesReachTheBridge() throws Exception {
    AppMeasurementHolder holder = new AppMeasurementHolder();
    Bundle bundle = new Bundle();
    bundle.putString("k", "v");
    // Kinds 0 and 1 both answer with the bundle in a one-element list, and each call adds the
    // package name to the service's requests, hence the two entries below.
    for (int kind = 0; kind < 2; kind++) {
      Object answer = new TaskCallable(holder, new zzr("com.solriren.roomsort"), bundle, kind).call();
      assertEquals(Arrays.asList(bundle), answer);
    }
    assertTrue(holder.service.initialized);
    assertEquals(Arrays.asList("com.solriren.roomsort", "com.solriren.roomsort"), holder.service.requests);

    i0_2 bridge = new i0_2();
    // Built with the bridge, a message name and a JSON object, call returns the name and the
    // bridge records "name json".
    assertEquals("loadComplete", new TaskCallable(bridge, "loadComplete", new JSONObject().put("a", 1)).call());
    assertEquals(Arrays.asList("loadComplete {\"a\":1}"), bridge.handled);
  }

  @Test
  public void threadChecksLookAtTheCallingThread() throws Exception {
    // Only the id differs between these three functions; each returns a Boolean about the thread
    // that invokes it.
    SwitchFunction background = function(0);
    SwitchFunction blocking = function(1);
    SwitchFunction offMain = function(2);
    // On the test thread both the background and the off-main checks report false.
    assertEquals(false, background.invoke());
    assertEquals(false, offMain.invoke());
    AtomicReference<List<Object>> seen = new AtomicReference<>();
    // The checks read the calling thread, so on this named thread the same three functions give
    // true, false, true.
    Thread thread = new Thread(() -> seen.set(Arrays.asList(background.invoke(), blocking.invoke(), offMain.invoke())),
        "Firebase Background Thread #2");
    thread.start();
    // join waits for the thread to finish, so seen is set before the assertion reads it.
    thread.join();
    assertEquals(Arrays.asList(true, false, true), seen.get());
  }

  private static SwitchFunction function(int id) {
    // Every argument but the last is the same fixed value for each id.
    return new SwitchFunction(0, null, GlueTasksTest.class, "check", "check()Z", 0, id);
  }
}
