/*
 * Keeps an identity set of live activities and pushes one boolean to every StateEntry in
 * trackedStates whenever that set changes. Created, started and resumed events add the activity
 * and clear foreground. Stopped removes it and sets foreground only when none remain and the stop
 * is not a configuration change. Destroyed also drops the activity's entry. notifyListeners works
 * out each entry's value and calls its callback only when that value differs from the last one
 * sent.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solriren.roomsort.MainActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** ActivityLifecycleCallbacks that dispatches activity lifecycle events to registrants. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityTracker instance;

    public ActivityTracker() {
        // Identity-based collections compare activities by reference, so equals overrides on an
        // activity cannot merge two instances.
        trackedStates = new IdentityHashMap<>();
        activities = Collections.newSetFromMap(new IdentityHashMap<>());
    }
    /**
     * Set true only when the last activity stops outside a configuration change. Every created,
     * started or resumed event clears it.
     */
    public boolean foreground;
    public final IdentityHashMap trackedStates;

    public final Set activities;

    public final void notifyListeners() {
        int flag = 0;
        // Values can be true only while foreground is set and no activity remains; otherwise every
        // entry receives false.
        boolean canPause = foreground && activities.isEmpty();
        if (canPause) flag = 1;
        for (StateEntry entry : (Collection<StateEntry>) trackedStates.values()) {
            boolean ready = false;
            if (flag != 0) {
                try {
                    // The entry's value is the negation of isPhotoPickerReady for its activity; a
                    // RuntimeException leaves it false.
                    ready = !MainActivity.isPhotoPickerReady(
                            entry.target.activity);
                } catch (RuntimeException ignore) { }
            }
            Boolean prev = entry.lastValue;
            // A null lastValue means nothing has been sent yet, so the first value always reaches
            // the callback.
            if (prev != null && prev == ready) continue;
            entry.lastValue = ready;
            entry.callback.accept(ready);
        }
    }

    public final void trackActivity(Activity activity) {
        activities.add(activity);
        foreground = false;
        notifyListeners();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        trackActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        trackedStates.remove(activity);
        notifyListeners();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trackActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trackActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Set set = activities;
        set.remove(activity);
        // A configuration change such as rotation stops and recreates the activity, so it must not
        // count as the last activity leaving.
        foreground = set.isEmpty() && !activity.isChangingConfigurations();
        notifyListeners();
    }
}
