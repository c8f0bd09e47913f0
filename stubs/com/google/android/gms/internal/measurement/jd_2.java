// Stand-in for Measurement's keyed byte entry.
package com.google.android.gms.internal.measurement;

public final class jd_2 implements Comparable<Object> {
    public final String c;
    public byte[] bytes;

    public jd_2(String c, byte[] bytes) {
        this.c = c;
        this.bytes = bytes;
    }

    public void a(byte[] bytes) { this.bytes = bytes; }

    @Override
    public int compareTo(Object other) {
        return c.compareTo(other instanceof jd_2 ? ((jd_2) other).c : (String) other);
    }
}
