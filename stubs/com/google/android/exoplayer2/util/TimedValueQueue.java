// Stand-in for ExoPlayer's TimedValueQueue: values kept by timestamp.
package com.google.android.exoplayer2.util;

import java.util.TreeMap;

public final class TimedValueQueue<V> {
    public final TreeMap<Long, V> values = new TreeMap<>();
}
