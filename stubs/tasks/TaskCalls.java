// Stand-in for Play Games v2's achievements reads: the achievements screen intent, and the player's achievement record;
// an instance (kind 12) is datatransport's wall clock.
package tasks;

import android.content.Intent;

import client.RemoteClient;
import client.RemoteService;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;

public final class TaskCalls implements time.TimeSource {
    public final int kind;

    public TaskCalls(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    public static final RemoteCall<Api.AnyClient, TaskCompletionSource<Object>> PRIMARY_READ =
        (client, source) -> source.setResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
            .setPackage("com.google.android.play.games"));

    public static final RemoteCall<Api.AnyClient, TaskCompletionSource<Object>> SECONDARY_READ = (client, source) -> {
        RemoteService service = ((RemoteClient) client).service;
        synchronized (service) {
            source.setResult(new HashMap<>(service.steps));
        }
    };
}
