/*
 * Runs the kinds of DispatchTask and ArgsTask, plus PriorityThreadFactory, by building each around
 * the library objects that would own them: executors, constraint trackers, media event dispatchers
 * and billing wrappers. run is called directly on the test thread, and each test then checks the
 * side effect that kind leaves. Those effects are a thread's priority and policy, a completed
 * future, a task handed on, listener calls, or recorded query parameters. Robolectric supplies
 * Process, StrictMode, Looper and Context.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;

import billing.ProductDetailsWrapper;
import billing.ProductType;
import billing.SkuDetailsWrapper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import analytics.AnalyticsBridge;
import app.async.ArgsTask;
import app.dispatch2.DispatchTask;
import app.dispatch2.PriorityThreadFactory;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.room.TransactionExecutor;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DispatchTask's and ArgsTask's kinds with bodies of their own, run as the executors and trackers that hold them run them. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTasksTest {

  @Test
  public void priorityFactoryRunsWorkAtItsPriorityUnderItsPolicy() throws Exception {
    // Any non-default policy works here; it is compared by toString with the one seen inside the
    // new thread.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
    int[] priority = new int[1];
    String[] seen = new String[1];
    // Priority and policy can only be read from inside the new thread, so the one-slot arrays
    // carry them back out.
    Thread thread = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread(() -> {
      priority[0] = Process.getThreadPriority(Process.myTid());
      seen[0] = StrictMode.getThreadPolicy().toString();
    });
    thread.start();
    // If the thread has not finished within the timeout, the assertions see the defaults 0 and
    // null and fail.
    thread.join(5000);
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
    assertEquals(policy.toString(), seen[0]);
  }

  @Test
  public void callableOutcomeOrFailureReachesTheFuture() throws Exception {
    AnalyticsBridge done = new AnalyticsBridge();
    // Kind 1 runs the callable and completes the future with its result.
    new DispatchTask(1, (java.util.concurrent.Callable<String>) () -> "done", done).run();
    assertEquals("done", done.getFuture().get());

    AnalyticsBridge failed = new AnalyticsBridge();
    // A thrown exception completes the future exceptionally, so get wraps it as the cause of an
    // ExecutionException.
    new DispatchTask(1, (java.util.concurrent.Callable<String>) () -> { throw new IOException("disk"); }, failed).run();
    ExecutionException error = assertThrows(ExecutionException.class, () -> failed.getFuture().get());
    assertEquals("disk", error.getCause().getMessage());
  }

  @Test
  public void transactionHandsOnTheNextTaskEvenWhenOneThrows() {
    List<Runnable> handed = new ArrayList<>();
    // Tasks handed to the underlying executor are collected instead of run, which makes each
    // hand-off countable.
    TransactionExecutor executor = new TransactionExecutor(handed::add);
    executor.execute(() -> {});
    executor.execute(() -> {});
    // The first task is handed on and the second waits behind it, so only one reaches the list.
    assertEquals(1, handed.size());
    Runnable failing = () -> { throw new IllegalStateException("write failed"); };
    // The failing task's exception still propagates, but the queued task is handed on regardless,
    // raising the count to 2.
    assertThrows(IllegalStateException.class, () -> new DispatchTask(failing, executor).run());
    assertEquals(2, handed.size());
  }

  @Test
  public void constraintListenersGetTheTrackersState() {
    Context context = RuntimeEnvironment.getApplication();
    ConstraintTracker<Boolean> tracker =
        new ConstraintTracker<Boolean>(context, new WorkManagerTaskExecutor(Runnable::run)) {
          @Override public Boolean readSystemState() { return Boolean.TRUE; }
          @Override public void startTracking() {}
          @Override public void stopTracking() {}
        };
    List<Object> states = new ArrayList<>();
    ConstraintListener<Boolean> listener = states::add;
    // Kind 14 gives each listener in the list the tracker's state; the listener is listed twice,
    // so it is called twice.
    new DispatchTask(14, Arrays.asList(listener, listener), tracker).run();
    assertEquals(Arrays.asList(Boolean.TRUE, Boolean.TRUE), states);
    assertSame(Boolean.TRUE, tracker.getState());
  }

  @Test
  public void mediaEventReachesTheListenerWithTheDispatchersWindow() {
    MediaSource.MediaPeriodId period = new MediaSource.MediaPeriodId("period");
    // withParameters fixes window index 3 and this period on the dispatcher.
    MediaSourceEventListener.EventDispatcher dispatcher = new MediaSourceEventListener.EventDispatcher().withParameters(3, period);
    MediaLoadData data = new MediaLoadData(androidx.media3.common.C.DATA_TYPE_MEDIA);
    List<Object> seen = new ArrayList<>();
    MediaSourceEventListener listener = new MediaSourceEventListener() {
      @Override public void onUpstreamDiscarded(int window, MediaSource.MediaPeriodId id, MediaLoadData load) {
        seen.addAll(Arrays.asList(window, id, load));
      }
    };
    // Kind 1 calls onUpstreamDiscarded with the dispatcher's window and period plus the load data.
    new ArgsTask(dispatcher, listener, period, data, 1).run();
    assertEquals(Arrays.asList(3, period, data), seen);
  }

  @Test
  public void decoderReleaseReachesTheAudioListenerWhenTheTaskRuns() {
    List<String> released = new ArrayList<>();
    AudioRendererEventListener.EventDispatcher dispatcher = new AudioRendererEventListener.EventDispatcher(
        new Handler(Looper.getMainLooper()), new AudioRendererEventListener() {
          @Override public void onAudioDecoderReleased(String decoderName) { released.add(decoderName); }
        });
    // Kind 6 calls onAudioDecoderReleased with the decoder name, so the listener has it once run
    // returns.
    new DispatchTask(6, dispatcher, "aac-decoder").run();
    assertEquals(Arrays.asList("aac-decoder"), released);
  }

  @Test
  public void billingQueriesByReflectionAnswerUnpaid() throws Exception {
    List<String> params = new ArrayList<>();
    int[] done = new int[1];
    // The wrapper calls querySkuDetailsAsync through the supplied Method. The lambda builds the
    // parameters from the type and ids and records them as "subs[gold, silver]".
    SkuDetailsWrapper skus = new SkuDetailsWrapper(new BillingClient(), BillingClient.class, SkuDetailsResponseListener.class,
        BillingClient.class.getMethod("querySkuDetailsAsync", Object.class, SkuDetailsResponseListener.class),
        (type, ids) -> { params.add(type.type + ids); return params; });
    // Kind 3 makes the query and then runs the completion callback once.
    new ArgsTask(skus, (Runnable) () -> done[0]++, ProductType.SUBS, new ArrayList<>(Arrays.asList("gold", "silver")), 3).run();
    assertEquals(Arrays.asList("subs[gold, silver]"), params);
    assertEquals(1, done[0]);

    ProductDetailsWrapper products = new ProductDetailsWrapper(new BillingClient(), BillingClient.class,
        ProductDetailsResponseListener.class,
        BillingClient.class.getMethod("queryProductDetailsAsync", Object.class, ProductDetailsResponseListener.class),
        (type, ids) -> { params.add(type.type + ids); return params; });
    // Kind 4 does the same through queryProductDetailsAsync.
    new ArgsTask(products, (Runnable) () -> done[0]++, ProductType.INAPP, new ArrayList<>(Arrays.asList("coins")), 4).run();
    // No product ids: no parameters, so no query and no callback.
    new ArgsTask(products, (Runnable) () -> done[0]++, ProductType.INAPP, new ArrayList<>(), 4).run();
    assertEquals(Arrays.asList("subs[gold, silver]", "inapp[coins]"), params);
    // Two callbacks in total, one from the subscription query and one from the "coins" query.
    assertEquals(2, done[0]);
  }
}
