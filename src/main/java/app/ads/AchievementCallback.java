/*
 * Completion listener for Play Games tasks that sends every outcome through the v9_2 callback's c
 * method, as responses built by PlayGamesBridge.buildResponse. The mode chosen at construction
 * picks the branch. Mode 0 reads a Player from the task and passes its id to the ResultCallback2
 * held in payload. Any other mode treats the task result as an Intent, launches it with request
 * code 7601 and reports the String payload as the action. Both branches first call
 * PlayGamesBridge.isSignInEligible with the stored activity, the two long values, the Deadline and
 * the callback, and do nothing more when it returns false.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.applovin.impl.v9_2;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

public final class AchievementCallback implements OnCompleteListener {
    /**
     * Holds a ResultCallback2 in mode 0 and the action String in every other mode; onComplete
     * casts it to match the mode.
     */
    public final Object payload;
    public final Activity activity;
    public final v9_2 callback;
    public final Deadline settings;
    public final long valueA, valueB;
    public final int mode;

    public AchievementCallback(Activity activity, long valueA, long valueB, Deadline owner, v9_2 callback, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
        this.settings = owner;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0: {
                ResultCallback2 hook = (ResultCallback2) payload;
                Activity activity = this.activity;
                long valueA = this.valueA;
                long valueB = this.valueB;
                Deadline owner = this.settings;
                v9_2 callback = this.callback;
                if (PlayGamesBridge.isSignInEligible(activity, valueA, valueB, owner, callback)) {
                    // A failed task, a null result or a finishing or destroyed activity each end
                    // as "unavailable" with an empty detail, so the hook only runs while the
                    // activity is alive.
                    if (!task.isSuccessful() || task.getResult() == null || activity.isFinishing() || activity.isDestroyed()) {
                        callback.c(PlayGamesBridge.buildResponse("unavailable", "", false));
                    } else {
                        String playerId = ((Player) task.getResult()).H();
                        // A null or empty player id is reported the same way, so the hook never
                        // receives an empty id.
                        if (playerId == null || playerId.isEmpty()) {
                            callback.c(PlayGamesBridge.buildResponse("unavailable", "", false));
                        } else {
                            // A RuntimeException thrown by the hook becomes an "unavailable"
                            // response that keeps the player id, instead of escaping the listener.
                            try {
                                hook.onResult(playerId);
                            } catch (RuntimeException e) {
                                callback.c(PlayGamesBridge.buildResponse("unavailable", playerId, false));
                            }
                        }
                    }
                }
                break;
            }
            default: {
                String action = (String) payload;
                Activity activity = this.activity;
                long valueA = this.valueA;
                long valueB = this.valueB;
                Deadline owner = this.settings;
                v9_2 callback = this.callback;
                if (PlayGamesBridge.isSignInEligible(activity, valueA, valueB, owner, callback)) {
                    // Launching also needs window focus, so a task that finishes while another
                    // window covers the activity reports "unavailable".
                    if (task.isSuccessful() && !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus()) {
                        try {
                            // Deadline.checkDeadline gates the launch; when it returns false,
                            // nothing is launched and this branch sends no response.
                            if (Deadline.checkDeadline(owner, callback)) {
                                // Request code 7601 identifies the result when it comes back to
                                // the activity; "opened" is reported as soon as the launch call
                                // returns, without waiting for that result.
                                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, (android.content.Intent) task.getResult(), 7601);
                                callback.c(PlayGamesBridge.buildResponse("opened", action, true));
                            }
                        } catch (RuntimeException e) {
                            callback.c(PlayGamesBridge.buildResponse("unavailable", action, false));
                        }
                    } else {
                        callback.c(PlayGamesBridge.buildResponse("unavailable", action, false));
                    }
                }
                break;
            }
        }
    }

    // Logs the launch and skips it when no intent is available
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
