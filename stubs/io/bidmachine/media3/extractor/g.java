// Stand-in for media3's DefaultExtractorInput (BidMachine's copy): f is the position, h the peek offset.
package io.bidmachine.media3.extractor;

import io.bidmachine.media3.datasource.h_2;

public class g {
    public final h_2 reader;
    public final long length;
    public long f;
    public int h;

    public g(h_2 reader, long position, long length) {
        this.reader = reader;
        this.f = position;
        this.length = length;
    }
}
