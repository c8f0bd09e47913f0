// Stand-in for library lambda bodies that shrinking lifted to statics (WorkManager's and media3's): the library keeps
// each body as a private method of its class, so this runs that method, by name, on the given receiver and arguments.
package app.dispatch2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class LambdaBodies {
    public static Object run(Class<?> owner, String name, Object receiver, Object... args) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : receiver, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No " + name + " in " + owner.getName());
    }
}
