// Stand-in for ExoPlayer's TrackEncryptionBox: whether samples are encrypted, the IV size, the constant IV.
package com.google.android.exoplayer2.extractor.mp4;

public final class TrackEncryptionBox {
    public final boolean isEncrypted;
    public final int perSampleIvSize;
    public final byte[] defaultInitializationVector;

    public TrackEncryptionBox(boolean isEncrypted, int perSampleIvSize, byte[] defaultInitializationVector) {
        this.isEncrypted = isEncrypted;
        this.perSampleIvSize = perSampleIvSize;
        this.defaultInitializationVector = defaultInitializationVector;
    }
}
