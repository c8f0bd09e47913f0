// Stand-in for an SDK enum looked up by its int code c; Unknown answers codes that match nothing.
package com.facebook.internal;

public enum j_2 {
    Unknown(-1);

    public final int c;

    j_2(int c) {
        this.c = c;
    }
}
