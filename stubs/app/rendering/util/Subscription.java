// Stand-in for Digital Turbine Ignite's service subscription: the registry every subscription joins.
package app.rendering.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscription {
    public static final Registry sharedRegistry = new Registry();

    public final Registry registry = sharedRegistry;

    public static final class Registry {
        public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    }
}
