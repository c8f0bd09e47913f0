// Stand-in for BidMachine's internal logger.
package io.bidmachine.core;

import android.util.Log;

public final class a {
    public static void a(io.bidmachine.utils.lazy.b_2 message) {
        Log.d("BidMachine", String.valueOf(message.get()));
    }

    public static void d(String message) {
        Log.d("BidMachine", message);
    }

    public static void e(io.bidmachine.utils.lazy.b_2 message) {
        Log.e("BidMachine", String.valueOf(message.get()));
    }

    public static void i(Throwable error) {
        Log.w("BidMachine", error);
    }
}
