// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: track selector.
package com.google.android.gms.internal.ads;

public class q_2 {
}
