// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: track selector parameters.
package com.google.android.gms.internal.ads;

public class k_2 {
}
