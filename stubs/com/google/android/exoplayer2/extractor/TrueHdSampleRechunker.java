// Stand-in for ExoPlayer's TrueHdSampleRechunker (TrackBundle only makes one for TrueHD audio).
package com.google.android.exoplayer2.extractor;

public final class TrueHdSampleRechunker {
}
