// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: immutable list.
package com.google.android.gms.internal.ads;

public abstract class kb1 extends jc1 {
}
