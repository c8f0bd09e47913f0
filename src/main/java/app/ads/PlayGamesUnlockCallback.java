/*
 * Handles Play Games status, unlock and achievement-list requests, and reports each outcome
 * through the v9_2 callback's c method. A mode 0 instance handles the first task. If that task
 * fails, it reports "unavailable". If the result's a field is false, it reports
 * "sign_in_required". Otherwise it passes a mode 1 instance, built by the second constructor, to
 * PlayGamesBridge.loadPlayerState. onResult takes the player id, checks it and the requested
 * achievement and steps, and starts a Games call whose completion goes to a mode 2 instance, a
 * ResultCallback or an AchievementCallback. Every completion first calls
 * PlayGamesBridge.isSignInEligible and sends nothing more when it returns false.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;

import app.crashlytics.session.ApiCall;
import app.sync.lock.AppSetAdapter;
import com.applovin.impl.v9_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import playgames.ClientProvider;
import playgames.GamesCall;
import playgames.SdkState;

public final class PlayGamesUnlockCallback implements OnCompleteListener, ResultCallback2 {
    /**
     * Holds the request action in modes 0 and 1; the mode 2 instances created in onResult carry
     * the player id here instead.
     */
    public final String action;
    public final Activity activity;
    public final v9_2 callback;
    /**
     * Holds the request JSONObject in modes 0 and 1, and the resolved achievement key in mode 2.
     */
    public final Object payload;
    public final Deadline owner;
    public final long valueA, valueB;
    public final int mode;

    public PlayGamesUnlockCallback(Activity activity, long valueA, long valueB, Deadline owner, v9_2 callback, String action, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
        this.owner = owner;
        this.callback = callback;
        this.action = action;
        this.payload = payload;
    }

    /**
     * Always builds mode 1, keeping the request as payload for onResult.
     */
    public PlayGamesUnlockCallback(String action, v9_2 callback, JSONObject payload, Activity activity, long valueA, long valueB, Deadline owner) {
        this.mode = 1;
        this.action = action;
        this.callback = callback;
        this.payload = payload;
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 0: {
                JSONObject request = (JSONObject) payload;
                Activity activity = this.activity;
                long valueA = this.valueA;
                long valueB = this.valueB;
                Deadline owner = this.owner;
                v9_2 callback = this.callback;
                if (PlayGamesBridge.isSignInEligible(activity, valueA, valueB, owner, callback)) {
                    if (!task.isSuccessful()) {
                        callback.c(PlayGamesBridge.buildResponse("unavailable", "", false));
                    } else if (!((k5.a) task.getResult()).a) {
                        // The last argument is true only when the action is a status request.
                        callback.c(PlayGamesBridge.buildResponse("sign_in_required", "", "request_play_games_status".equals(action)));
                    } else {
                        PlayGamesBridge.loadPlayerState(activity, valueA, valueB, owner, callback, new PlayGamesUnlockCallback(action, callback, request, activity, valueA, valueB, owner));
                    }
                }
                break;
            }
            default: {
                String achievement = (String) payload;
                Activity activity = this.activity;
                long valueA = this.valueA;
                long valueB = this.valueB;
                Deadline owner = this.owner;
                v9_2 callback = this.callback;
                if (PlayGamesBridge.isSignInEligible(activity, valueA, valueB, owner, callback)) {
                    boolean accepted = task.isSuccessful();
                    // Reports the achievement with zero progress steps; in this mode, action holds
                    // the player id.
                    callback.c(PlayGamesBridge.achievementResult(accepted ? "unlocked" : "unavailable", action, accepted, 0, achievement));
                }
                break;
            }
        }
    }

    @Override
    public void onResult(String playerId) {
        JSONObject request = (JSONObject) payload;
        String action = this.action;
        String result = action;
        // A status request succeeds as soon as a player id exists; other requests must match the
        // request's player_id, or "player_changed" is reported.
        if ("request_play_games_status".equals(result)) {
            callback.c(PlayGamesBridge.buildResponse("authenticated", playerId, true));
        } else if (!playerId.equals(request.optString("player_id"))) {
            callback.c(PlayGamesBridge.buildResponse("player_changed", playerId, false));
        } else if ("request_play_games_unlock".equals(result)) {
            String requested = request.optString("achievement");
            // first_win is accepted as an alias of first_clear before the lookup.
            if ("first_win".equals(requested)) {
                requested = "first_clear";
            }
            int slot = -1;
            // The index of the matching key also selects the threshold and id from the parallel
            // arrays.
            for (int i = 0; i < 23; i++) {
                if (PlayGamesBridge.achievementKeys[i].equals(requested)) {
                    slot = i;
                    break;
                }
            }
            if (slot < 0) {
                callback.c(PlayGamesBridge.buildResponse("invalid_achievement", playerId, false));
            } else {
                int maxSteps = PlayGamesBridge.achievementThresholds[slot];
                String achievementId = PlayGamesBridge.achievementIds[slot];
                // An empty id for a known key gives not_configured rather than a Games call.
                if (achievementId.isEmpty()) {
                    callback.c(PlayGamesBridge.buildResponse("not_configured", playerId, false));
                } else if (maxSteps == 0) {
                    if (request.has("steps")) {
                        callback.c(PlayGamesBridge.buildResponse("type_mismatch", playerId, false));
                    } else {
                        // checkState throws IllegalStateException when SdkState.initialized is
                        // false, before any client is created.
                        com.google.android.gms.common.internal.Preconditions.checkState(SdkState.initialized, "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
                        Application application = SdkState.application();
                        // Completion goes to a mode 2 instance, which reports unlocked or
                        // unavailable.
                        new GamesCall(ClientProvider.get(application), 0).b(new ApiCall(achievementId, 11, false)).addOnCompleteListener(new PlayGamesUnlockCallback(activity, valueA, valueB, owner, callback, playerId, requested, 2));
                    }
                } else {
                    Object progress = request.opt("steps");
                    if (!(progress instanceof Number)) {
                        callback.c(PlayGamesBridge.buildResponse("invalid_steps", playerId, false));
                    } else {
                        double steps = ((Number) progress).doubleValue();
                        // Steps must be a finite whole number from 1 to the threshold; for
                        // example, with a threshold of 10, 3.0 passes while 2.5, 0 and 11 give
                        // invalid_steps.
                        if (!Double.isFinite(steps) || steps != Math.floor(steps) || steps < 1.0 || steps > (double) maxSteps) {
                            callback.c(PlayGamesBridge.buildResponse("invalid_steps", playerId, false));
                        } else {
                            int numSteps = (int) steps;
                            com.google.android.gms.common.internal.Preconditions.checkState(SdkState.initialized, "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
                            Application application = SdkState.application();
                            // ResultCallback turns the outcome into unlocked, progress_updated or
                            // unavailable, and echoes numSteps.
                            new GamesCall(ClientProvider.get(application), 0).b(new BitStringReader(achievementId, numSteps)).addOnCompleteListener(new ResultCallback(activity, valueA, valueB, owner, callback, playerId, requested, numSteps));
                        }
                    }
                }
            }
        } else if ("request_play_games_achievements".equals(result)) {
            com.google.android.gms.common.internal.Preconditions.checkState(SdkState.initialized, "PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.");
            Application application = SdkState.application();
            // The list request reuses AchievementCallback in mode 1, which launches the task's
            // Intent and reports the player id as the action.
            new GamesCall(ClientProvider.get(application), 0).b(AppSetAdapter.PRIMARY_TASK).addOnCompleteListener(new AchievementCallback(activity, valueA, valueB, owner, callback, playerId, 1));
        }
    }
}
