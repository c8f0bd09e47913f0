/*
 * Forwards each consent answer, null included, straight to the stored callback; onConsentResult
 * reads neither kind nor manager, so every kind relays the same way.
 */
package app.relay;

import app.ads.ConsentManager;
import app.ads.ConsentResultCallback;
import app.crashlytics.session.ConsentListener;

/** Kind 1 hands the local consent dialog's answer to the gate's result callback. */
public final class ConsentResultRelay implements ConsentListener {
    public final int kind;
    public final ConsentManager manager;
    public final ConsentResultCallback callback;

    public ConsentResultRelay(int kind, ConsentManager manager, ConsentResultCallback callback) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onConsentResult(Boolean allowed) {
        callback.accept(allowed);
    }
}
