// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: a shared default value.
package com.google.android.gms.internal.ads;

public final class ck1 {
    public static final ck1 q = new ck1();
}
