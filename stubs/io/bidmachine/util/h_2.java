// Stand-in for BidMachine's internal view utilities.
package io.bidmachine.util;

import android.view.View;
import android.view.ViewGroup;

public final class h_2 {
    public static void o(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
