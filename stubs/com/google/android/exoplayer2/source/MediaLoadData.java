// Stand-in for ExoPlayer 2's MediaLoadData: called members only.
package com.google.android.exoplayer2.source;

public class MediaLoadData {
}
