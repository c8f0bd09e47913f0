// Stand-in for Play Games v2's achievement unlock call: records the unlock with the games service.
package app.crashlytics.session;

import client.RemoteClient;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import remote.RemoteOperation;

public final class ApiCall implements RemoteOperation, RemoteCall<RemoteClient, TaskCompletionSource<Void>> {
    public final String achievementId;
    public final int kind;
    public final boolean flag;

    public ApiCall(String achievementId, int kind, boolean flag) {
        this.achievementId = achievementId;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Task<Void> submit(GoogleApi<?> api) {
        return api.doWrite(TaskApiCall.<RemoteClient, Void>builder().run(this).build());
    }

    @Override
    public void accept(RemoteClient client, TaskCompletionSource<Void> source) {
        client.service.unlock(achievementId);
        source.trySetResult(null);
    }
}
