// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: track-info factory.
package com.google.android.gms.internal.ads;

public interface m_2 {
    jc1 d(int rendererIndex, aj group, int[] formatSupport);
}
