// Stand-in for BidMachine's IAB logger (shrunk name): writes the message under its tag.
package io.bidmachine.iab.mraid;

import android.util.Log;

public final class t_2 {
    public static void b(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
