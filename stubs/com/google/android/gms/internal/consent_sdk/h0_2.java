// Stand-in for UMP's executors: b runs at once.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public final class h0_2 {
    public static final Executor b = Runnable::run;
}
