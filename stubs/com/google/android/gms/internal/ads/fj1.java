// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: a shared flag holder.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class fj1 {
    public static final fj1 b = new fj1();
    public final Object d = new AtomicBoolean();
}
