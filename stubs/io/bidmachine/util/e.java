// Stand-in for BidMachine's obfuscated URL helper.
package io.bidmachine.util;

public final class e {
    public static String o(String url) { return url == null ? null : url.trim(); }
}
