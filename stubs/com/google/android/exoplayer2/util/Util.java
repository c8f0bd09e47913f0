// Stand-in for ExoPlayer's Util: the null cast and the PCM frame size.
package com.google.android.exoplayer2.util;

public final class Util {
    public static <T> T castNonNull(T value) {
        return value;
    }

    public static int getPcmFrameSize(int pcmEncoding, int channelCount) {
        switch (pcmEncoding) {
            case 3: return channelCount;
            case 2: case 0x10000000: return channelCount * 2;
            case 0x20000000: return channelCount * 3;
            case 4: case 0x30000000: return channelCount * 4;
            default: throw new IllegalArgumentException();
        }
    }
}
