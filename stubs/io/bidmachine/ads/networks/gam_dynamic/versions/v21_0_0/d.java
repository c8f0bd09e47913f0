// Stand-in for BidMachine's internal GAM deferrable.
package io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0;

import com.google.android.gms.ads.BaseAdView;
import io.bidmachine.ads.networks.gam_dynamic.p_2;

public class d {
    public BaseAdView l;
    public p_2 info;

    public void e(p_2 value) {
        info = value;
    }
}
