// Stand-in for BidMachine media3's parser exception factory (shrunk name a): an IOException with the message and cause.
package io.bidmachine.media3.common;

import java.io.IOException;

public final class g0_2 {
    public static IOException a(Throwable cause, String message) {
        return new IOException(message, cause);
    }
}
