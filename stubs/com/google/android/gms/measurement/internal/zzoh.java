// Stand-in for Google Measurement's trigger-URI parcel: the URI, its source id (e) and its timestamp (d).
package com.google.android.gms.measurement.internal;

public final class zzoh {
    public final String a;
    public final long d;
    public final int e;

    public zzoh(String uri, long timestamp, int source) {
        this.a = uri;
        this.d = timestamp;
        this.e = source;
    }
}
