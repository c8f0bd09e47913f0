// Stand-in for BidMachine's core logger (also called MainThread and core.a by its callers).
package io.bidmachine.core;

import android.util.Log;

public final class CoreLogger {
    public static void log(Throwable error) { Log.w("BidMachine", error); }

    public static void i(Throwable error) { log(error); }

    public static void e(io.bidmachine.utils.lazy.b_2 message) { Log.e("BidMachine", String.valueOf(message.get())); }
}
