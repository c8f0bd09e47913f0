// Stand-in for BidMachine's callback dispatcher: hands a launch result to its callback on the main thread.
package io.bidmachine.util;

import android.os.Handler;
import android.os.Looper;

public final class CallbackDispatcher {
    public static void deliver(LaunchResult result, DeepLinkCallback callback) {
        if (callback == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
