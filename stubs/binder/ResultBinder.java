// Stand-in for Play Games v2's result callback binder: the remote side completes the task through it.
package binder;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

import gms.GamesCallback;

public final class ResultBinder extends Binder {
    public final GamesCallback callback;
    public final TaskCompletionSource<?> source;

    public ResultBinder(GamesCallback callback, TaskCompletionSource<?> source) {
        this.callback = callback;
        this.source = source;
    }
}
