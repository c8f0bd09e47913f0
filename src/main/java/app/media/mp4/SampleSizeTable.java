/*
 * Supplies sample sizes from one of four sources, chosen by the constructor and recorded in kind:
 * an ExoPlayer byte array from a LeafAtom (0), a View (1), a by1 instance with both counts at 8000
 * (2), or a box argument (3). A fixed size of -1 means readNextSampleSize reads each size from the
 * source, one per call.
 */
package app.media.mp4;

import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.internal.ads.by1;

import io.bidmachine.media3.common.q_2;
import io.bidmachine.media3.common.util.n_2;
import io.bidmachine.media3.common.util.t_2;
import io.bidmachine.media3.datasource.h_2;
import io.bidmachine.media3.datasource.m_2;

public final class SampleSizeTable implements SampleSizeSource, io.bidmachine.media3.datasource.g,
        io.bidmachine.media3.extractor.mp4.a {
    public final int kind;
    public final Object source;

    public int fixedSampleSize;
    public int sampleCount;

    @Override
    public h_2 createDataSource() {
        return new m_2(
                fixedSampleSize, sampleCount, (by1) source);
    }

    @Override
    public int getFixedSampleSize() {
        switch (kind) {
            case 0: return fixedSampleSize;
            default: return fixedSampleSize;
        }
    }

    @Override
    public int getSampleCount() {
        switch (kind) {
            case 0: return sampleCount;
            default: return sampleCount;
        }
    }

    @Override
    public int readNextSampleSize() {
        // When the fixed size is -1, kind 0 reads from the byte array and every other kind from an
        // n_2 source; kind 1 never sets the size, so it returns 0.
        switch (kind) {
            case 0: {
                int i = fixedSampleSize;
                return i == -1
                        ? ((ParsableByteArray) source)
                                .readUnsignedIntToInt()
                        : i;
            }
            default: {
                int i = fixedSampleSize;
                return i == -1
                        ? ((n_2) source).x()
                        : i;
            }
        }
    }

    public SampleSizeTable() {
        this.kind = 2;
        this.source = new by1(1);
        this.fixedSampleSize = 8000;
        this.sampleCount = 8000;
    }

    public SampleSizeTable(View view) {
        this.kind = 1;
        this.source = view;
    }

    public SampleSizeTable(LeafAtom leaf, Format format) {
        this.kind = 0;
        this.source = leaf.data;
        ((ParsableByteArray) source).setPosition(12);
        int fixedSampleSize = ((ParsableByteArray) source).readUnsignedIntToInt();
        boolean isRawAudio = "audio/raw".equals(format.sampleMimeType);
        if (isRawAudio) {
            int pcmFrameSize = Util.getPcmFrameSize(format.pcmEncoding, format.channelCount);
            // For raw audio, a zero or non-multiple stored size is replaced by the PCM frame size,
            // e.g. frame size 4 with stored size 6 logs a warning and uses 4, while 8 is kept.
            if (fixedSampleSize == 0 || fixedSampleSize % pcmFrameSize != 0) {
                Log.w(
                        "AtomParsers",
                        ("Audio sample size mismatch. "
                        + "stsd sample size: "
                        + pcmFrameSize)
                        + ", stsz sample size: "
                        + fixedSampleSize);
                fixedSampleSize = pcmFrameSize;
            }
        }
        // A stored zero becomes -1, which makes readNextSampleSize read each size from the source.
        this.fixedSampleSize = (fixedSampleSize == 0) ? -1 : fixedSampleSize;
        this.sampleCount = ((ParsableByteArray) source).readUnsignedIntToInt();
    }

    public SampleSizeTable(io.bidmachine.media3.container.d box, q_2 format) {
        this.kind = 3;
        this.source = box.e;
        ((n_2) source).F(12);
        int sampleSize = ((n_2) source).x();
        if ("audio/raw".equals(format.n)) {
            // Same check as the kind 0 constructor, with the expected size taken as the format's D
            // field times t_2.t of its F field.
            int stsdSampleSize = format.D * t_2.t(format.F);
            if (sampleSize == 0 || sampleSize % stsdSampleSize != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("Audio sample size mismatch. stsd sample size: ");
                sb.append(stsdSampleSize);
                sb.append(", stsz sample size: ");
                sb.append(sampleSize);
                io.bidmachine.media3.common.util.a.A("BoxParsers", sb.toString());
                sampleSize = stsdSampleSize;
            }
        }
        this.fixedSampleSize = (sampleSize == 0) ? -1 : sampleSize;
        this.sampleCount = ((n_2) source).x();
    }

}
