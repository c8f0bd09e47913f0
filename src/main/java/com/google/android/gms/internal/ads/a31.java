package com.google.android.gms.internal.ads;

/** Kind 2: the base of an MP4 atom, its four-character type in d. */
public class a31 {
    public final int d;
    public final int kind;

    public a31(int type, int kind) {
        this.d = type;
        this.kind = kind;
    }

    /** The type's four characters, e.g. 0x7374737A gives "stsz". */
    public static String b(int type) {
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF)
                + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }
}
