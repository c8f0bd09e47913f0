// Stand-in for ExoPlayer's TrackIdGenerator: d is the track id, e the format id.
package com.google.android.gms.internal.ads;

public final class pa {
    final String prefix;
    final int first;
    final int increment;
    public int d = Integer.MIN_VALUE;
    public String e;

    public pa(String prefix, int first, int increment) {
        this.prefix = prefix;
        this.first = first;
        this.increment = increment;
    }

    public void a() {
        d = d == Integer.MIN_VALUE ? first : d + increment;
        e = prefix + d;
    }

    public void b() {
        if (d == Integer.MIN_VALUE) throw new IllegalStateException("generateNewId() must be called first");
    }
}
