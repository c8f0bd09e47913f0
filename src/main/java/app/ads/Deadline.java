/*
 * Holds an absolute elapsedRealtime deadline: checkDeadline returns true before it, and otherwise
 * sends a timeout response to the callback and returns false.
 */
package app.ads;

import android.os.SystemClock;

import com.applovin.impl.v9_2;

public final class Deadline {
    public static final Deadline NEVER = new Deadline(Long.MAX_VALUE);

    public final long deadlineMs;

    public Deadline(long deadlineMs) {
        this.deadlineMs = deadlineMs;
    }

    public static boolean checkDeadline(Deadline deadline, v9_2 callback) {
        if (SystemClock.elapsedRealtime() < deadline.deadlineMs) return true;
        callback.c(PlayGamesBridge.buildResponse("timeout", "", false));
        return false;
    }
}
