// Stand-in for BidMachine's VastActivity: holder keeps the ad's event tracker and callback.
package io.bidmachine.iab.vast.activity;

import android.app.Activity;
import io.bidmachine.internal.VastEventTracker;

public class VastActivity extends Activity {
    public Holder holder;

    public static class Holder {
        public VastEventTracker vastEventAdapter;
        public Object callback;
    }
}
