// Stand-in for BidMachine's URL helper: the trimmed address, null when blank.
package io.bidmachine.util;

public final class UrlUtils {
    public static String prepareUrl(String address) {
        if (address == null) return null;
        String url = address.trim();
        return url.isEmpty() ? null : url;
    }
}
