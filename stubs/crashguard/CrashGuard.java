// Stand-in for the Facebook SDK's crash shield: a class that threw once is disabled from then on.
package crashguard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Class<?>> DISABLED = Collections.synchronizedSet(new HashSet<>());

    private CrashGuard() {
    }

    public static boolean isDisabled(Class<?> type) {
        return DISABLED.contains(type);
    }

    public static void handle(Class<?> type, Throwable error) {
        DISABLED.add(type);
    }
}
