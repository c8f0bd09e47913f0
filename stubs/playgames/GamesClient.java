// Stand-in for Play Games v2's games client (a GoogleApi): runs its calls against the local games service.
package playgames;

import android.content.Context;
import android.os.Looper;

import client.RemoteClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

public final class GamesClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
        new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            @Override
            public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                    ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
                // The connection is never used: calls run in process against the local service.
                return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[] {Api.Client.class},
                    (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? (Object) 0 : null);
            }
        }, new Api.ClientKey<>());

    public final RemoteClient handle = new RemoteClient();
    public final AtomicReference<TaskCompletionSource<Object>> pendingSource = new AtomicReference<>(new TaskCompletionSource<>());

    GamesClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public static Task<Object> run(GamesCall call) {
        return call.client.doRead(TaskApiCall.<RemoteClient, Object>builder().run(call).build());
    }

    // isAuthenticated: the answer is kept in the pending source once known.
    public static Task<Object> attach(RemoteClient handle, TaskCompletionSource<Object> source) {
        source.trySetResult(new k5.a(handle.service.signedIn));
        return source.getTask();
    }

    @Override
    public <R, A extends Api.AnyClient> Task<R> doWrite(TaskApiCall<A, R> call) {
        return doRead(call);
    }

    @Override
    public <R, A extends Api.AnyClient> Task<R> doRead(TaskApiCall<A, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        try {
            Method execute = TaskApiCall.class.getDeclaredMethod("doExecute", Api.AnyClient.class, TaskCompletionSource.class);
            execute.setAccessible(true);
            execute.invoke(call, handle, source);
        } catch (InvocationTargetException e) {
            source.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause()));
        } catch (ReflectiveOperationException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
