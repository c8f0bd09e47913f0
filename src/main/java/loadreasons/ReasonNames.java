/*
 * Turns a numeric load reason into its name, indexing a fixed array.
 */
package loadreasons;

/** Names of the ad load reasons passed to AdLoader2.requestLoad. */
public final class ReasonNames {
    private static final String[] NAMES = {"UNKNOWN", "SDK_READY", "FIRST_RETRY", "CACHE_CHECK", "AFTER_HIDDEN",
            "AFTER_SHOW_FAIL", "DEMAND", "CACHE_REQUEST", "FOREGROUND", "RECONNECT", "BACKOFF_RETRY"};

    private ReasonNames() {
    }

    public static String nameOf(int reason) {
        // Out-of-range values such as -1 or 11 give UNKNOWN, just as 0 does.
        return reason >= 0 && reason < NAMES.length ? NAMES[reason] : "UNKNOWN";
    }
}
