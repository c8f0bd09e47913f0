// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: immutable list.
package com.google.android.gms.internal.ads;

import java.util.AbstractList;

public abstract class jc1 extends AbstractList<Object> {
}
