// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: a track output wrapped for subtitles.
package com.google.android.gms.internal.ads;

public class z7_2 implements r3 {
    public final r3 output;
    public final w7_2 transcoder;
    public boolean i;

    public z7_2(r3 output, w7_2 transcoder) {
        this.output = output;
        this.transcoder = transcoder;
    }
}
