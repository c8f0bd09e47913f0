package io.bidmachine.util;

import android.content.Context;
import android.os.SystemClock;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Measures the time a video plays with sound. active says whether the timer should run while the video plays
 * (sound is on); isRunning whether it is counting now. stop keeps the time counted so far, cancel drops it.
 */
public class PlaybackTimer {
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final AtomicBoolean isRunning = new AtomicBoolean(false);
    private long startedAt;
    private long elapsedMs;

    public PlaybackTimer(Context context) {
    }

    public synchronized void start() {
        if (isRunning.compareAndSet(false, true)) startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (isRunning.compareAndSet(true, false)) elapsedMs += SystemClock.elapsedRealtime() - startedAt;
    }

    public synchronized void cancel() {
        isRunning.set(false);
        elapsedMs = 0;
    }

    public synchronized long getElapsedMs() {
        return elapsedMs + (isRunning.get() ? SystemClock.elapsedRealtime() - startedAt : 0);
    }
}
