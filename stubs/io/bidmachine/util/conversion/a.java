// Stand-in for BidMachine's obfuscated conversions: the SDK's shared preferences, rendering errors and events as ad errors and params.
package io.bidmachine.util.conversion;

import android.content.Context;
import android.content.SharedPreferences;
import io.bidmachine.utils.AdError;
import java.util.Collections;
import java.util.Map;

public final class a {
    public static SharedPreferences a(Context context) {
        return PrefsFactory.get(context);
    }

    // A rendering error as an ad error of the given kind.
    public static AdError x(io.bidmachine.util.i_2 error, AdError kind) {
        return new AdError(kind.code, error.a, kind.tracked, null);
    }

    public static Map<String, String> y(io.bidmachine.rendering.model.o_2 event) {
        return Collections.singletonMap("reason", event.reason);
    }
}
