// Stand-in for Play Games v2's client calls: kind 0 loads the current player and runs operations, kind 2 signs in.
package playgames;

import client.RemoteClient;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import options.LoadOptions;
import remote.RemoteOperation;

public final class GamesCall implements RemoteCall<RemoteClient, TaskCompletionSource<Object>> {
    public final GamesClient client;
    public final int kind;

    public GamesCall(GamesClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    /**
     * The options are ignored, so a forced reload reads the same local service as a cached load,
     * unlike Play Games v2, which refetches.
     */
    public Task<Object> start(LoadOptions options) {
        return client.doRead(TaskApiCall.<RemoteClient, Object>builder().run(this).build());
    }

    public Task<?> b(RemoteOperation operation) {
        return operation.submit(client);
    }

    public Task<?> b(gms.ApiCall operation) {
        return operation.execute(client);
    }

    @Override
    public void accept(RemoteClient remote, TaskCompletionSource<Object> source) {
        if (kind == 2) {
            // A sign-in makes the next isAuthenticated ask the service again.
            client.pendingSource.set(new TaskCompletionSource<>());
            source.trySetResult(new k5.a(remote.service.signedIn));
        } else if (remote.service.signedIn) source.trySetResult(new Player(remote.service.playerId));
        else source.trySetResult(null);
    }
}
