package androidx.media3.exoplayer.audio;

import android.os.Handler;

import app.ads.ConsentManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 10: the region lookup, run on the consent executor; its answer races the 5 s timeout.
 * Kind 17: a sequenced task's listener: once the task is done the next in line follows the previous
 * future; if the caller cancelled before the task started, the task is cancelled.
 */
public final class i_2 implements Runnable {
    public final Object a, b, c, d, e;
    public final int kind;

    public i_2(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 17) {
            futures.ListenableTask task = (futures.ListenableTask) a;
            if (task.isDone()) {
                ((futures.SettableResultFuture) b).setFuture((com.google.common.util.concurrent.ListenableFuture<?>) c);
            } else if (((java.util.concurrent.Future<?>) d).isCancelled()
                    && ((futures.SequencedExecutor) e).trySetCancelled()) {
                task.cancel(false);
            }
            return;
        }
        Handler handler = ((ConsentManager) a).handler;
        String region;
        try {
            region = ((com.smaato.sdk.ng.contentinfo.a) b).b();
        } catch (Exception ex) {
            region = "";
        }
        if (((AtomicBoolean) c).compareAndSet(false, true)) {
            handler.removeCallbacks((Runnable) d);
            handler.post(new com.ironsource.pi(22, a, e, region));
        }
    }
}
