// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: subtitle transcoder.
package com.google.android.gms.internal.ads;

public class w7_2 {
}
