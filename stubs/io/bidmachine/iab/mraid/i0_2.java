// Stand-in for BidMachine's internal MRAID web view holder.
package io.bidmachine.iab.mraid;

import android.webkit.WebView;

public class i0_2 {
    public WebView d_3;
}
