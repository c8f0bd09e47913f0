// Stand-in for play-services-appset's IAppSetIdCallback binder: completes the task with the reply.
package android.support.v4.media.session;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class d extends Binder {
    public final TaskCompletionSource source;

    public d(TaskCompletionSource source) {
        this.source = source;
    }
}
