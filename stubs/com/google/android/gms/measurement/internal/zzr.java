// Stand-in for Google Measurement's app-metadata parcel: the app id a request is made for.
package com.google.android.gms.measurement.internal;

public final class zzr {
    public final String a;

    public zzr(String appId) {
        this.a = appId;
    }
}
