// Stand-in for BidMachine's VastLog.
package io.bidmachine.iab.vast;

import android.util.Log;

public final class VastLog {
    public static void debug(String tag, String format, Object... args) { Log.d(tag, String.format(format, args)); }

    public static void error(String tag, String format, Object... args) { Log.e(tag, String.format(format, args)); }
}
