/*
 * Pairs a type code with its payload bytes; SampleSizeTable reads that payload in place, which
 * moves its position.
 */
package app.media.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.gms.internal.ads.a31;

public final class LeafAtom extends a31 {

    public final ParsableByteArray data;

    public LeafAtom(int type, ParsableByteArray data) {
        super(type, 2);
        this.data = data;
    }
}
