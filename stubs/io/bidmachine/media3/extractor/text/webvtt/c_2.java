// Stand-in for media3's WebvttCueInfo (BidMachine's copy).
package io.bidmachine.media3.extractor.text.webvtt;

import io.bidmachine.media3.common.text.b_2;

public final class c_2 {
    public final b_2 a;
    public final long b;
    public final long c;

    public c_2(b_2 a, long b, long c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
