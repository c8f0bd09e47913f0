// Stand-in for ExoPlayer's TrackOutput: receives a track's format and sample data.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

public interface TrackOutput {
    void format(Format format);

    void sampleData(ParsableByteArray data, int length, int sampleDataPart);
}
