// Stand-in for media3's UnrecognizedInputFormatException (BidMachine's copy).
package io.bidmachine.media3.exoplayer.source;

import java.io.IOException;

public class g1_2 extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public g1_2(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }
}
