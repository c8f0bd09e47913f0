// Stand-in for BidMachine's internal media3 Log.
package io.bidmachine.media3.common.util;

import android.util.Log;

public final class a {
    public static void o(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
