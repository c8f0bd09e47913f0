// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: seek map.
package com.google.android.gms.internal.ads;

public class h3_2 {
}
