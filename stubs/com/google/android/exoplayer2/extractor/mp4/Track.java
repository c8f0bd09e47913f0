// Stand-in for ExoPlayer's mp4 Track: its format and the encryption boxes of its sample descriptions.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.Format;

public final class Track {
    public final Format format;
    private final TrackEncryptionBox[] sampleDescriptionEncryptionBoxes;

    public Track(Format format, TrackEncryptionBox[] sampleDescriptionEncryptionBoxes) {
        this.format = format;
        this.sampleDescriptionEncryptionBoxes = sampleDescriptionEncryptionBoxes;
    }

    public TrackEncryptionBox getSampleDescriptionEncryptionBox(int sampleDescriptionIndex) {
        return sampleDescriptionEncryptionBoxes == null ? null
                : sampleDescriptionEncryptionBoxes[sampleDescriptionIndex];
    }
}
