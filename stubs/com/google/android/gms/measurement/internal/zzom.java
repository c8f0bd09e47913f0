// Stand-in for Measurement's sGTM upload row.
package com.google.android.gms.measurement.internal;

public final class zzom {
    public long c;
    public String h;
}
