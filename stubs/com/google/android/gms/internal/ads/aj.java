// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: track group; a_4 is its length.
package com.google.android.gms.internal.ads;

public class aj {
    public int a_4;
}
