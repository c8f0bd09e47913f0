// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: a timed value queue.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;

public final class vu0 {
    public final ArrayDeque<Object> values;

    public vu0(int capacity) {
        values = new ArrayDeque<>(capacity);
    }
}
