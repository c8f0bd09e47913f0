// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: track output.
package com.google.android.gms.internal.ads;

public interface r3 {
}
