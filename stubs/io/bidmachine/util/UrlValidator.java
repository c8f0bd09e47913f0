// Stand-in for BidMachine's URL validator: an absolute http(s) URL with a host.
package io.bidmachine.util;

import java.net.URI;

public final class UrlValidator {
    public static boolean isValidUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
