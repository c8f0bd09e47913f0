// Stand-in for a Measurement outlined listener.
package com.google.android.gms.internal.measurement;

public final class f1 {
    public final int kind;

    public f1(int kind) { this.kind = kind; }
}
