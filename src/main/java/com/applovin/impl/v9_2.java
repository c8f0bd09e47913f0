package com.applovin.impl;

import android.app.Activity;

import app.ads.GrsSdk;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Merged callback; kind picks the role: 5 remote config activate continuation (config, fetched
 * task, activated task), 7 storage reply executor (MainActivity, WebView, reply function name),
 * 8 Play Games reply (request name, request id).
 */
public final class v9_2 implements Continuation, Executor {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public v9_2(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public v9_2(int kind, Object first, Object second) {
        this(kind, first, second, null);
    }

    /** Kind 5: activates a fetched config that differs from the activated one; true when it did. */
    @Override
    public Object then(Task task) {
        Task fetched = (Task) second;
        Task activated = (Task) third;
        if (!fetched.isSuccessful() || fetched.getResult() == null) {
            return Tasks.forResult(false);
        }
        boolean fresh = !activated.isSuccessful() || !fetched.getResult().equals(activated.getResult());
        return fresh ? ((app.remoteconfig.RemoteConfig) first).activate() : Tasks.forResult(false);
    }

    /** Kind 7: storage replies run on the activity's UI thread. */
    @Override
    public void execute(Runnable command) {
        ((Activity) first).runOnUiThread(command);
    }

    /** Kind 8: answers request_play_games_X with the play_games_X_result native command. */
    public void c(JSONObject reply) {
        String name = (String) first;
        GrsSdk.sendCommand(name.substring("request_".length()) + "_result", (String) second, reply);
    }
}
