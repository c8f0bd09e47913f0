// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.pubmatic.sdk.appopenad;

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData;
import com.pubmatic.sdk.webrendering.ui.POBAdViewContainer;

public class POBAppOpenAdRenderer {
    public static void b(POBAppOpenAdRenderer renderer, POBAdViewContainer container, POBCTAOverlayData data) {}
}
