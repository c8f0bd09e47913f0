// Stand-in for UMP's consent form loader.
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import java.util.concurrent.Executor;

public class c0 {
    public final Application a;
    public final Executor b;
    public final b0 c;
    public final boolean d;

    public c0(Application a, Executor b, b0 c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
