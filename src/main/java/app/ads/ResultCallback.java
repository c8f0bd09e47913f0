/*
 * Completion listener for a stepped achievement call that turns the task outcome into an
 * achievement result sent through the v9_2 callback.
 */
package app.ads;

import android.app.Activity;

import com.applovin.impl.v9_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ResultCallback implements OnCompleteListener {
    public final String action;
    public final String payload;
    public final Activity activity;
    public final v9_2 callback;
    public final Deadline owner;
    public final long valueA, valueB;
    /**
     * Number of steps requested, echoed unchanged in the result.
     */
    public final int progressStep;

    public ResultCallback(Activity activity, long valueA, long valueB, Deadline owner, v9_2 callback, String action, String payload, int progressStep) {
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
        this.owner = owner;
        this.callback = callback;
        this.action = action;
        this.payload = payload;
        this.progressStep = progressStep;
    }

    @Override
    public final void onComplete(Task task) {
        Activity activity = this.activity;
        long valueA = this.valueA;
        long valueB = this.valueB;
        Deadline owner = this.owner;
        v9_2 callback = this.callback;
        // Nothing is reported when PlayGamesBridge.isSignInEligible returns false.
        if (PlayGamesBridge.isSignInEligible(activity, valueA, valueB, owner, callback)) {
            boolean accepted = task.isSuccessful();
            // A successful task whose result is Boolean TRUE reports unlocked, any other
            // successful result reports progress_updated, and a failed task reports unavailable;
            // getResult is read only after success.
            callback.c(PlayGamesBridge.achievementResult(accepted ? (Boolean.TRUE.equals(task.getResult()) ? "unlocked" : "progress_updated") : "unavailable", action, accepted, progressStep, payload));
        }
    }
}
