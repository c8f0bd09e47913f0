/*
 * Writes per-sample encryption data for one track into a TrackOutput: a signal byte, the
 * initialization vector and, when present, subsample entries. Nothing is written while active is
 * false, and the constructor's reset leaves it false. encryptionBox picks the fragment's box
 * before the track's sample-description box. writeSampleEncryption reads the fragment's
 * sampleHasSubsamples at sampleIndex, which advanceSample moves forward.
 */
package app.media.mp4;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class SampleEncryptionWriter {
    public final TrackOutput output;
    public SampleDefaults encryptionSource;
    public final LifecycleState fragment;
    public final ParsableByteArray subsampleHeader;
    public final ParsableByteArray headerBuffer;
    public final ParsableByteArray ivBuffer;

    public LifecycleTracker trackBox;
    public boolean active;
    public int sampleIndex;
    public int subsampleCounter;
    public int subsampleSegmentIndex;
    public int subsampleRemaining;

    public SampleEncryptionWriter(TrackOutput output, LifecycleTracker trackBox,
            SampleDefaults encryptionSource) {
        this.output = output;
        this.trackBox = trackBox;
        this.encryptionSource = encryptionSource;
        this.fragment = new LifecycleState();
        this.subsampleHeader = new ParsableByteArray();
        this.headerBuffer = new ParsableByteArray(1);
        this.ivBuffer = new ParsableByteArray();
        this.trackBox = trackBox;
        this.encryptionSource = encryptionSource;
        // The track format is sent to the output once, before reset leaves the writer inactive.
        output.format(trackBox.track.format);
        reset();
    }

    public final TrackEncryptionBox encryptionBox() {
        if (!this.active) {
            return null;
        }

        // Requires fragment.defaults to be set whenever active is true.
        int sampleDescriptionIndex = Util.castNonNull(
                this.fragment.defaults).descriptionIndex;
        TrackEncryptionBox box = this.fragment.encryptionBox;
        if (box == null) {
            box = this.trackBox.track.getSampleDescriptionEncryptionBox(
                    sampleDescriptionIndex);
        }

        if (box == null || !box.isEncrypted) {
            return null;
        }

        return box;
    }

    /**
     * sampleIndex advances even when inactive; while active, true means the next sample stays in
     * the same run, and reaching the current run length moves to the next run and returns false,
     * e.g. a run of 3 gives true, true, false.
     */
    public final boolean advanceSample() {
        this.sampleIndex++;
        if (!this.active) {
            return false;
        }

        int i = ++this.subsampleCounter;
        if (i
                == this.fragment.runLengths[this.subsampleSegmentIndex]) {
            this.subsampleSegmentIndex++;
            this.subsampleCounter = 0;
            return false;
        }

        return true;
    }

    /**
     * Returns the bytes written: 0 with no active encrypted box, ivSize + 1 without subsamples,
     * ivSize + 9 for one synthesized entry, or ivSize + 1 + csize when entries come from the
     * fragment.
     */
    public final int writeSampleEncryption(int index, int subsampleCount) {
        TrackEncryptionBox encryptionBox = encryptionBox();
        if (encryptionBox == null) {
            return 0;
        }

        int ivSize = encryptionBox.perSampleIvSize;

        ParsableByteArray ivData;
        // A zero per-sample IV size means the box's constant IV is used through ivBuffer, and
        // ivSize becomes its length, e.g. 16 for a 16-byte IV.
        if (ivSize != 0) {
            ivData = this.fragment.encryptionData;
        } else {
            byte[] defaultIv = Util.castNonNull(encryptionBox.defaultInitializationVector);
            ParsableByteArray defaultIvWrapper = this.ivBuffer;
            defaultIvWrapper.reset(defaultIv, defaultIv.length);
            ivSize = defaultIv.length;
            ivData = defaultIvWrapper;
        }

        boolean indexed = fragment.hasEncryptionData
                && fragment.sampleHasSubsamples[sampleIndex];
        boolean hasSubsamples = indexed || subsampleCount != 0;

        // Signal byte: the high bit flags subsample data, the rest holds the IV size.
        ParsableByteArray buffer = this.headerBuffer;
        byte[] buf = buffer.getData();
        buf[0] = (byte) ((hasSubsamples ? 128 : 0) | ivSize);
        buffer.setPosition(0);
        TrackOutput trackOutput = this.output;
        trackOutput.sampleData(buffer, 1, 1);
        trackOutput.sampleData(ivData, ivSize, 1);

        if (!hasSubsamples) {
            return ivSize + 1;
        }

        ParsableByteArray reader = this.subsampleHeader;
        // Builds a single subsample entry: a 2-byte count of 1, a 2-byte clear size from
        // subsampleCount, and a 4-byte encrypted size from index.
        if (!indexed) {
            // E.g. subsampleCount 300 and index 1000 give bytes 00 01 01 2C 00 00 03 E8, and an
            // 8-byte IV makes the total 8 + 9 = 17.
            reader.reset(8);
            byte[] buf2 = reader.getData();
            buf2[0] = 0;
            buf2[1] = 1;
            buf2[2] = (byte) ((subsampleCount >> 8) & 0xFF);
            buf2[3] = (byte) (subsampleCount & 0xFF);
            buf2[4] = (byte) ((index >> 24) & 0xFF);
            buf2[5] = (byte) ((index >> 16) & 0xFF);
            buf2[6] = (byte) ((index >> 8) & 0xFF);
            buf2[7] = (byte) (index & 0xFF);
            trackOutput.sampleData(reader, 8, 1);
            return ivSize + 9;
        }

        ParsableByteArray trun = this.fragment.encryptionData;
        // index is overwritten with the entry count read from the fragment data; skipping back two
        // bytes keeps that count inside the csize bytes written, e.g. 2 entries give 2 + 6 * 2 =
        // 14.
        index = trun.readUnsignedShort();
        trun.skipBytes(-2);
        int csize = 2 + 6 * index;

        // A nonzero subsampleCount is added to the first entry's clear-byte count in a copy,
        // keeping only the low 16 bits; otherwise the fragment data is written as is, and both
        // paths advance encryptionData by csize.
        if (subsampleCount != 0) {
            reader.reset(csize);
            byte[] buf2 = reader.getData();
            trun.readBytes(buf2, 0, csize);
            int clearBytes = ((buf2[2] & 0xFF) << 8) | (buf2[3] & 0xFF);
            clearBytes += subsampleCount;
            buf2[2] = (byte) ((clearBytes >> 8) & 0xFF);
            buf2[3] = (byte) (clearBytes & 0xFF);
        } else {
            reader = trun;
        }

        trackOutput.sampleData(reader, csize, 1);
        return ivSize + 1 + csize;
    }


    /**
     * Clears fragment state and every counter and deactivates, so encryptionBox returns null until
     * active is set again.
     */
    public final void reset() {
        LifecycleState fragment1 = this.fragment;
        fragment1.runCount = 0;
        fragment1.nextDecodeTime = 0L;
        fragment1.timeFromHeader = false;
        fragment1.hasEncryptionData = false;
        fragment1.encryptionDataPending = false;
        fragment1.encryptionBox = null;
        this.sampleIndex = 0;
        this.subsampleSegmentIndex = 0;
        this.subsampleCounter = 0;
        this.subsampleRemaining = 0;
        this.active = false;
    }
}
