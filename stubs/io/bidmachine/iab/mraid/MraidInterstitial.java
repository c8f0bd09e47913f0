// Stand-in for BidMachine's MraidInterstitial (a companion ad): records where it is shown.
package io.bidmachine.iab.mraid;

import android.app.Activity;

public class MraidInterstitial {
    public Object shownIn;

    public void show(Activity activity, Object container, boolean isRewarded) { shownIn = container; }
}
