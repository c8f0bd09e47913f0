/*
 * Runs a Runnable on the thread of the shared MainThreadHandler's handler. The runnable runs at
 * once when the caller is already on that thread; otherwise it is posted there.
 */
package io.bidmachine.rendering.utils;

import android.os.Handler;
import android.os.Looper;
import io.bidmachine.rendering.utils.taskmanager.MainThreadHandler;
import io.bidmachine.util.CancelableRunnable;

public abstract class MainThreadRunner {

    public static final MainThreadHandler taskManager = new MainThreadHandler();

    public static void runOnMainThread(Runnable runnable) {
        try {
            // A CancelableRunnable is marked not canceled before it runs or is posted. Any
            // exception from that reset is swallowed, and scheduling still goes ahead.
            if (runnable instanceof CancelableRunnable) {
                ((CancelableRunnable) runnable).setCanceled(false);
            }
        } catch (Throwable e) {
            // ignored
        }
        // myLooper returns null on a thread without a Looper, which never equals the handler's
        // looper, so such callers always post.
        Looper looper = Looper.myLooper();
        Handler handler = MainThreadHandler.handler;
        // Run right away when already on the handler's thread, otherwise post to it
        if (looper == handler.getLooper()) {
            runnable.run();
            return;
        }
        // Posting returns at once, and the runnable runs later on the handler's thread in queue
        // order.
        handler.post(runnable);
    }

}
