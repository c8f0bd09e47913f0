// Stand-in for BidMachine's VAST URL macro filler: puts the error code into [ERRORCODE].
package io.bidmachine.iab.vast;

import android.os.Bundle;

public final class k_2 {
    public static String a(Bundle params, String url) {
        return url == null ? null : url.replace("[ERRORCODE]", String.valueOf(params.getInt("params_error_code")));
    }
}
