// Stand-in for ExoPlayer's Format: the sample MIME type and the PCM layout of a track.
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;
    public final int pcmEncoding;
    public final int channelCount;

    public Format(String sampleMimeType, int pcmEncoding, int channelCount) {
        this.sampleMimeType = sampleMimeType;
        this.pcmEncoding = pcmEncoding;
        this.channelCount = channelCount;
    }
}
