// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.applovin.mediation.adapters;

import com.google.android.gms.ads.rewarded.RewardItem;

public class GoogleMediationAdapter {
    public static void a(GoogleMediationAdapter adapter, String key, RewardItem item) {}
}
