/*
 * Global-layout listener for an Activity that, on each layout pass, runs a DispatchRunnable on the
 * main thread: at once when already there, otherwise posted through a main-looper Handler. The
 * Activity is held only weakly. Each entry point first asks CrashGuard whether this instance is
 * disabled and hands any throwable to CrashGuard instead of letting it escape.
 */
package layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import app.ads.DispatchRunnable;

import guard.CrashGuard;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final HashMap registry = new HashMap();

    public final WeakReference activityRef;
    public final Handler handler;
    public final AtomicBoolean attached;

    public LayoutListener(Activity activity) {
        this.activityRef = new WeakReference(activity);
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.attached = new AtomicBoolean(false);
    }

    public final void dispatch() {
        if (CrashGuard.isDisabled(this)) {
            return;
        }
        try {
            DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 5);
            // Comparing against the main looper's thread skips the post when layout callbacks
            // already arrive on the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                dispatchRunnable.run();
            } else {
                this.handler.post(dispatchRunnable);
            }
        } catch (Throwable th) {
            CrashGuard.handle(this, th);
        }
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        if (CrashGuard.isDisabled(this)) {
            return;
        }
        try {
            dispatch();
        } catch (Throwable th) {
            CrashGuard.handle(this, th);
        }
    }
}
