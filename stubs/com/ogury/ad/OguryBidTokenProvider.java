// Stand-in for the Ogury SDK's bid-token provider (its shrunk lambda bodies): builds a token from the request's
// fields and hands it to the listener.
package com.ogury.ad;

import com.ogury.ad.internal.i1_2;
import com.ogury.ad.internal.od_2;
import com.ogury.ad.internal.we_2;

public final class OguryBidTokenProvider {
    public static Object a(i1_2 config, String adUnitId, String adFormat, String bidRequestId, String extra,
                           OguryBidTokenListener listener, od_2 format) {
        return b(listener, token(adUnitId, adFormat, bidRequestId, extra));
    }

    public static Object d(i1_2 config, String adUnitId, String adFormat, String bidRequestId, String extra,
                           OguryBidTokenListener listener, we_2 metadata) {
        return b(listener, token(adUnitId, adFormat, bidRequestId, extra));
    }

    public static Object b(OguryBidTokenListener listener, String token) {
        listener.onBidTokenGenerated(token);
        return kotlin.Unit.INSTANCE;
    }

    private static String token(String adUnitId, String adFormat, String bidRequestId, String extra) {
        String plain = adUnitId + "|" + adFormat + "|" + bidRequestId + "|" + extra;
        return java.util.Base64.getEncoder().encodeToString(plain.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
