// Stand-in for a Measurement outlined supplier.
package com.google.android.gms.internal.measurement;

public final class mc {
    public final Object owner;
    public final Object value;
    public final int kind;

    public mc(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }
}
