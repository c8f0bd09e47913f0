/*
 * Counts started activities so that only the transition from none to one counts as coming to the
 * foreground.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.GrsSdk;

/** Kind 1: records when the app comes to the foreground and tells the page once the SDK runs. */
public final class SdkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int kind;
    public int started;

    public SdkLifecycleCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between activities starts the next one before the previous one stops, so the
        // count never returns to 0 and no second foreground is recorded. The time is kept even
        // before GrsSdk.instance exists.
        if (started++ == 0) {
            GrsSdk.appSession.openedAtMs = System.currentTimeMillis();
            if (GrsSdk.instance != null) {
                GrsSdk.reportForegroundOpen();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start cannot push the count negative and
        // swallow the next foreground.
        started = Math.max(0, started - 1);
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
