package app.util;

import java.lang.reflect.Method;

/** Platform calls on throwables; this base attaches a suppressed exception where the runtime has the method. */
public class BaseThrowableHandler {
    public final int kind;

    public BaseThrowableHandler(int kind) {
        this.kind = kind;
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
            method.invoke(cause, exception);
        } catch (ReflectiveOperationException ignored) {
            // Without the method nothing is attached.
        }
    }
}
