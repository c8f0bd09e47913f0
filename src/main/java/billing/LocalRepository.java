package billing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands behind a billing response listener: keeps the details the billing library reports for the query's wrapper,
 * then runs the callbacks waiting on them.
 */
public final class LocalRepository implements InvocationHandler {
    public final Object wrapper;
    public final List<Object> details = new ArrayList<>();
    private final Object[] callbacks;

    public LocalRepository(Object wrapper, Runnable callback) {
        this(wrapper, new Object[] {callback});
    }

    public LocalRepository(Object wrapper, Object[] callbacks) {
        this.wrapper = wrapper;
        this.callbacks = callbacks;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof List) details.addAll((List<?>) arg);
            }
        }
        for (Object callback : callbacks) {
            ((Runnable) callback).run();
        }
        return null;
    }
}
