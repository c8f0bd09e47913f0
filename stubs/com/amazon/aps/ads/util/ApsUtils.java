// Stand-in for Amazon APS's ad utilities (its companion's shrunk members): the background step checks the ad, the
// completion marks it rendered when that step succeeded.
package com.amazon.aps.ads.util;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.shared.util.ApsResult;

public final class ApsUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Object a(ApsAd ad) {
            return ad.slotUuid != null && !ad.slotUuid.isEmpty();
        }

        public void b(ApsAd ad, ApsResult result, Boolean valid) {
            ad.rendered = result == ApsResult.Success && Boolean.TRUE.equals(valid);
        }
    }
}
