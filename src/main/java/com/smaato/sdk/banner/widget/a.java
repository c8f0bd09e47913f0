package com.smaato.sdk.banner.widget;

import app.ads.ConsentDialog;
import app.ads.ConsentResultCallback;
import app.ads.GrsSdk;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Posted work chosen by kind: 18 runs a task on the ad history executor, 19 hands the consent
 * dialog's answer to its listener, 20 opens a dialog screen, 21 ends a region lookup that took
 * too long, 22 delivers a native message to the page.
 */
public final class a implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public a(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18:
                ((Runnable) second).run();
                return;
            case 19:
                ((ConsentDialog) first).listener.onConsentResult((Boolean) second);
                return;
            case 20:
                ((ConsentDialog) first).showDialog((Integer) second);
                return;
            case 21:
                // Only the first of the timeout and the lookup answers; the timeout answers "".
                if (((AtomicBoolean) first).compareAndSet(false, true)) {
                    ((ConsentResultCallback) second).accept("");
                }
                return;
            default:
                if (GrsSdk.bridge != null) {
                    GrsSdk.bridge.onResult((String) first, (JSONObject) second);
                }
                return;
        }
    }
}
