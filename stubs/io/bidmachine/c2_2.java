// Stand-in for BidMachine's obfuscated privacy sheet opener.
package io.bidmachine;

import android.content.Context;
import io.bidmachine.rendering.model.PrivacySheetParams;

public final class c2_2 {
    public static void o(Context context, PrivacySheetParams params) {}
}
