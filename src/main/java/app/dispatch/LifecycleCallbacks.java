/*
 * Tracks which activities are started, in one of two ways chosen by kind. Kind 1 keeps
 * GrsNotifications.inFlight, posts one "app left" task when the last started activity stops, and
 * drops that task when any activity starts. Any other kind treats target as a GrsSdk: while its
 * active request is unfinished it counts each time the app leaves and adds up the time spent away
 * in showTiming. Both branches compare set emptiness against their own update, so they rely on the
 * platform's start and stop order.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.AdShowRequest;
import app.ads.DispatchRunnable;
import app.ads.GrsSdk;
import app.ads.RateLimitState;

import com.solriren.roomsort.GrsNotifications;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Kind 1 (target Application): reminder bookkeeping; kind 2 (target GrsSdk): counts how often and
 * how long the app is left while an ad is on screen.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Object target;
    public final int kind;
    /**
     * Identity-based, so activities are matched by reference rather than equals; it is only used
     * by the GrsSdk kind, where an empty set means no activity is started.
     */
    public final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<>());

    public LifecycleCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (kind == 1) {
            GrsNotifications.inFlight.add(activity);
            // A pending "app left" task is dropped while the app is in use again.
            if (GrsNotifications.hostBridge != null) {
                GrsNotifications.mainHandler.removeCallbacks(GrsNotifications.hostBridge);
                GrsNotifications.hostBridge = null;
            }
            return;
        }
        // Read before the add, so this is true only for the first start after every activity has
        // stopped.
        boolean returning = started.isEmpty();
        started.add(activity);
        RateLimitState timing = ((GrsSdk) target).showTiming;
        // backgroundSince is -1 while no absence is being timed; leaving at 1000 and coming back
        // at 4000 adds 3000 ms, and Math.max keeps a clock moved backwards from subtracting time.
        if (returning && timing.backgroundSince >= 0L) {
            timing.backgroundMs += Math.max(0L, System.currentTimeMillis() - timing.backgroundSince);
            timing.backgroundSince = -1L;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (kind == 1) {
            GrsNotifications.inFlight.remove(activity);
            // Posted, so an activity started by the same transition (e.g. rotation) cancels it.
            if (GrsNotifications.inFlight.isEmpty() && GrsNotifications.hostBridge == null) {
                GrsNotifications.hostBridge = new DispatchRunnable(target, 0);
                GrsNotifications.mainHandler.post(GrsNotifications.hostBridge);
            }
            return;
        }
        started.remove(activity);
        GrsSdk sdk = (GrsSdk) target;
        AdShowRequest request = sdk.activeRequest;
        RateLimitState timing = sdk.showTiming;
        // The backgroundSince < 0 test stops a repeated stop from counting the same absence twice
        // or restarting its clock.
        if (started.isEmpty() && request != null && !request.finished && timing.backgroundSince < 0L) {
            timing.leaveCount += 1;
            timing.backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
