package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Process;
import android.os.StrictMode;

import analytics.AnalyticsBridge;
import app.dispatch2.DispatchTask;
import app.dispatch2.PriorityThreadFactory;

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

/** DispatchTask's kinds with bodies of their own, run as the executors and trackers that hold them run them. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTasksTest {

  @Test
  public void priorityFactoryRunsWorkAtItsPriorityUnderItsPolicy() throws Exception {
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
    int[] priority = new int[1];
    String[] seen = new String[1];
    Thread thread = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread(() -> {
      priority[0] = Process.getThreadPriority(Process.myTid());
      seen[0] = StrictMode.getThreadPolicy().toString();
    });
    thread.start();
    thread.join(5000);
    assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority[0]);
    assertEquals(policy.toString(), seen[0]);
  }

  @Test
  public void callableOutcomeOrFailureReachesTheFuture() throws Exception {
    AnalyticsBridge done = new AnalyticsBridge();
    new DispatchTask(1, (java.util.concurrent.Callable<String>) () -> "done", done).run();
    assertEquals("done", done.getFuture().get());

    AnalyticsBridge failed = new AnalyticsBridge();
    new DispatchTask(1, (java.util.concurrent.Callable<String>) () -> { throw new IOException("disk"); }, failed).run();
    ExecutionException error = assertThrows(ExecutionException.class, () -> failed.getFuture().get());
    assertEquals("disk", error.getCause().getMessage());
  }

  @Test
  public void transactionHandsOnTheNextTaskEvenWhenOneThrows() {
    List<Runnable> handed = new ArrayList<>();
    TransactionExecutor executor = new TransactionExecutor(handed::add);
    executor.execute(() -> {});
    executor.execute(() -> {});
    assertEquals(1, handed.size());
    Runnable failing = () -> { throw new IllegalStateException("write failed"); };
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
    new DispatchTask(14, Arrays.asList(listener, listener), tracker).run();
    assertEquals(Arrays.asList(Boolean.TRUE, Boolean.TRUE), states);
    assertSame(Boolean.TRUE, tracker.getState());
  }
}
