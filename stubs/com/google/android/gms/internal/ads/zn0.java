// Stand-in for ExoPlayer's audio routing listener.
package com.google.android.gms.internal.ads;

public interface zn0 {
}
