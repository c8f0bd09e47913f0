// Stand-in for media3's MimeTypes (BidMachine's copy).
package io.bidmachine.media3.common;

public final class f0_2 {
    public static String p(String mimeType) { return mimeType == null ? null : mimeType.trim(); }
}
