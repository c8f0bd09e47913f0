// Stand-in for BidMachine's media3 Clock: hands out handlers for a looper.
package io.bidmachine.media3.common.util;

import android.os.Handler;
import android.os.Looper;

public class p_2 {
    public r_2 a(Looper looper, Handler.Callback callback) {
        return new r_2();
    }
}
