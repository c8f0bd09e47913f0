// Stand-in for BidMachine's obfuscated privacy sheet opener.
package io.bidmachine;

import android.content.Context;
import io.bidmachine.rendering.model.w0_2;

public final class c2_2 {
    public static void o(Context context, w0_2 params) {}

    public static void o(Context context, io.bidmachine.rendering.model.PrivacySheetParams params) {}
}
