package app.media.mp4;

import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** The state of the fragment being read: its runs, sample defaults and encryption data. */
public final class LifecycleState {
    public int runCount;
    public long nextDecodeTime;
    public boolean timeFromHeader;
    public boolean hasEncryptionData;
    public boolean encryptionDataPending;
    public TrackEncryptionBox encryptionBox;
    public SampleDefaults defaults;
    public int[] runLengths = new int[0];
    public final ParsableByteArray encryptionData = new ParsableByteArray();
    public boolean[] sampleHasSubsamples = new boolean[0];
}
