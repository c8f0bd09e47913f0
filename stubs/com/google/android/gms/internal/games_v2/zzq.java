// Stand-in for a Play Games v2 request.
package com.google.android.gms.internal.games_v2;

public final class zzq {
    public final String id;

    public zzq(String id) {
        this.id = id;
    }
}
