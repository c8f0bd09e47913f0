// Stand-in for UMP's null check.
package com.google.android.gms.internal.consent_sdk;

public final class j0_2 {
    public static Object c(Object value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
