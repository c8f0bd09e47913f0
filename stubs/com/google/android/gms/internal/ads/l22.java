// Stand-in for Play Games v2's client options: g is the popup window token, a() the options bundle.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.Bundle;

public final class l22 {
    public final Object g = new Binder();
    private final Bundle options = new Bundle();

    public Bundle a() {
        return new Bundle(options);
    }
}
