// Stand-in for BidMachine's obfuscated tracking URL helper (no network here).
package io.bidmachine;

import io.bidmachine.tracking.c_2;
import io.bidmachine.tracking.e;
import java.util.List;

/**
 * b returns URLs unchanged and d sends nothing, so e just loops.
 */
public final class x1_2 {
    public static List<String> c(c_2 tracker, TrackEventType type) { return tracker.a(type); }

    public static String b(String url, e eventTime, int action, int errorCode, Object params) { return url; }

    public static void d(String url, io.bidmachine.core.b_2 callback) {}

    public static void e(List<?> urls, e eventTime, int action, io.bidmachine.utils.a error) {
        if (urls != null) {
            for (Object url : urls) d(b((String) url, eventTime, action, error.a_4, null), null);
        }
    }
}
