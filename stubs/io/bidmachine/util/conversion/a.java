// Stand-in for BidMachine's obfuscated conversions: the SDK's shared preferences.
package io.bidmachine.util.conversion;

import android.content.Context;
import android.content.SharedPreferences;

public final class a {
    public static SharedPreferences a(Context context) {
        return PrefsFactory.get(context);
    }
}
