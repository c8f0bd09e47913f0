// Stand-in for Play Games v2's task callback binder: completes the task with the service's answer.
package client;

import android.os.Binder;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultBinder extends Binder {
    public final int kind;
    public final TaskCompletionSource source;

    public TaskResultBinder(int kind, TaskCompletionSource source) {
        this.kind = kind;
        this.source = source;
    }

    public void deliver(int statusCode, Object result) {
        if (statusCode == 0) source.trySetResult(result);
        else source.trySetException(new ApiException(new Status(statusCode)));
    }
}
