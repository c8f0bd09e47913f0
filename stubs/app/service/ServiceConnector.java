// Stand-in for Play Core's ServiceConnectionManager: runs service calls on its handler.
package app.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ServiceConnector {
    public final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceConnector(Context context) {
        this.context = context;
    }

    public Handler handler() {
        return handler;
    }
}
