// Stand-in for Firebase Analytics' setConsent call: merges the consent bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class l7_2 implements Runnable {
    private final z7_2 client;
    private final Bundle consent;

    public l7_2(z7_2 client, Bundle consent, int kind) {
        this.client = client;
        this.consent = consent;
    }

    @Override
    public void run() {
        client.consent.putAll(consent);
    }
}
