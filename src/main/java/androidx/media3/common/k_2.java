package androidx.media3.common;

import android.app.Activity;

import java.util.concurrent.Executor;

/** Kind 3: runs storage work handed to it on the activity's UI thread. */
public final class k_2 implements Executor {
    public final Object owner;
    public final int kind;

    public k_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        ((Activity) owner).runOnUiThread(command);
    }
}
