// Stand-in for a Google Mobile Ads internal (ExoPlayer copy) class used by app.dispatch.ResourceHolder: one track's info.
package com.google.android.gms.internal.ads;

public class e {
    public final int rendererIndex;
    public final aj group;
    public final int trackIndex;
    public final k_2 parameters;
    public final int formatSupport;
    public final boolean flag;
    public final f settings;

    public e(int rendererIndex, aj group, int trackIndex, k_2 parameters, int formatSupport, boolean flag, f settings) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.flag = flag;
        this.settings = settings;
    }
}
