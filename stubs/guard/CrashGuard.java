// Stand-in for the Facebook SDK's crash shield: disables a class after it throws.
package guard;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashGuard {
    private static final Set<Class<?>> disabled = Collections.synchronizedSet(new HashSet<>());

    public static boolean isDisabled(Class<?> owner) {
        return disabled.contains(owner);
    }

    public static void handleThrowable(Class<?> owner, Throwable error) {
        disabled.add(owner);
    }

    /**
     * Keys on the object's class, while the Facebook SDK's crash shield tracks the object itself.
     */
    public static boolean isDisabled(Object owner) {
        return isDisabled(owner.getClass());
    }

    public static void handleThrowable(Object owner, Throwable error) {
        handleThrowable(owner.getClass(), error);
    }

    public static void handle(Object owner, Throwable error) {
        handleThrowable(owner.getClass(), error);
    }
}
