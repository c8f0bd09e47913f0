/*
 * Handles the completion of a sign-in task. If the bridge's eligibility check passes, it either
 * answers callback with a failure status or goes on to load the player state.
 */
package signin;

import android.app.Activity;

import app.ads.Deadline;
import app.ads.PlayGamesBridge;
import com.applovin.impl.v9_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Answers request_play_games_sign_in: once signed in, the player loads and the reply carries its id.
 */
public final class SignInListener implements OnCompleteListener {
    public final Activity activity;
    public final long state;
    public final Deadline deadline;
    public final v9_2 callback;

    public SignInListener(Activity activity, long state, Deadline deadline, v9_2 callback) {
        this.activity = activity;
        this.state = state;
        this.deadline = deadline;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        // The counter is read once, so the eligibility check and the player load see the same
        // session value.
        long session = PlayGamesBridge.sessionCounter;
        // When the check fails, nothing is sent from this method.
        if (!PlayGamesBridge.isSignInEligible(activity, session, state, deadline, callback)) return;
        // Both early answers carry an empty string and false; only the status text differs,
        // depending on whether the task failed or its result's a was false.
        if (!task.isSuccessful()) {
            callback.c(PlayGamesBridge.buildResponse("unavailable", "", false));
        } else if (!((k5.a) task.getResult()).a) {
            callback.c(PlayGamesBridge.buildResponse("sign_in_required", "", false));
        } else {
            // Only this branch defers the answer, handing callback on to loadPlayerState.
            PlayGamesBridge.loadPlayerState(activity, session, state, deadline, callback, new com.smaato.sdk.ng.contentinfo.a(callback, 0));
        }
    }
}
