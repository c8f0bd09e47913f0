// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: per-selection settings.
package com.google.android.gms.internal.ads;

public class f {
    public final q_2 selector;
    public final k_2 parameters;

    public f(q_2 selector, k_2 parameters) {
        this.selector = selector;
        this.parameters = parameters;
    }
}
