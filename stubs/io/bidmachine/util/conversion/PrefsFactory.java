// Stand-in for BidMachine's PrefsFactory: the SDK's shared preferences file.
package io.bidmachine.util.conversion;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsFactory {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("io.bidmachine.prefs", Context.MODE_PRIVATE);
    }
}
