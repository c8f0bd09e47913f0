// Stand-in for Measurement's parcel writer for binder callbacks.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

public final class n6_2 {
    public static void c(Parcel parcel, Object callback) {
        parcel.writeValue(null);
    }
}
