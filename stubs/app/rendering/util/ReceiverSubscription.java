// Stand-in for Digital Turbine Ignite's receiver subscription: the context and intent it listens with, and its callback.
package app.rendering.util;

import android.content.Context;
import android.content.Intent;

public class ReceiverSubscription extends Subscription {
    public final Context context;
    public final Intent intent;
    public ReceiverCallback callback;

    public ReceiverSubscription(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
