// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: extractor output.
package com.google.android.gms.internal.ads;

public interface u2_2 {
    r3 c(int id, int type);

    void zzw();

    void j(h3_2 seekMap);
}
