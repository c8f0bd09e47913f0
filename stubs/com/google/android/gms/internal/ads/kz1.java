// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.google.android.gms.internal.ads;

public class kz1 {
    public int h;
    public int f;
}
