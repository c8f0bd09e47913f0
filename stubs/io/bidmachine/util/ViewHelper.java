// Stand-in for BidMachine's ViewHelper.
package io.bidmachine.util;

import android.view.View;

public final class ViewHelper {
    public static View findRootView(View view) { return view.getRootView(); }
}
