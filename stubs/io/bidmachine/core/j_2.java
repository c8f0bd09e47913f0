// Stand-in for BidMachine's obfuscated core utils: context pick and main-thread post.
package io.bidmachine.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class j_2 {
    public static Context c(Context context, Object fallback) { return context; }

    public static void l(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }
}
