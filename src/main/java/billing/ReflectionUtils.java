package billing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a billing library method found by reflection. */
public final class ReflectionUtils {
    private ReflectionUtils() {}

    /** The method's result, or null when the receiver isn't of [owner] or the call fails. */
    public static Object invokeMethod(Class<?> owner, Method method, Object receiver, Object... args) {
        if (receiver != null && !owner.isInstance(receiver)) return null;
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
