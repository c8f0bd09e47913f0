// Stand-in for a media3 outlined comparator (BidMachine's copy): orders WebVTT cues by start time.
package io.bidmachine.media3.extractor.text.cea;

import io.bidmachine.media3.extractor.text.webvtt.c_2;
import java.util.Comparator;

public final class d implements Comparator<Object> {
    public final int kind;

    public d(int kind) { this.kind = kind; }

    @Override
    public int compare(Object a, Object b) { return Long.compare(((c_2) a).b, ((c_2) b).b); }
}
