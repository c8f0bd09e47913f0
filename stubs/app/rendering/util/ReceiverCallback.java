// Stand-in for Digital Turbine Ignite's receiver callback, bound to its subscription.
package app.rendering.util;

public class ReceiverCallback {
    public final ReceiverSubscription subscription;

    public ReceiverCallback(ReceiverSubscription subscription) {
        this.subscription = subscription;
    }
}
