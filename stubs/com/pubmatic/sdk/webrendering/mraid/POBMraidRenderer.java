// Stand-in for PubMatic's POBMraidRenderer listener.
package com.pubmatic.sdk.webrendering.mraid;

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData;

public class POBMraidRenderer {
    public interface POBCTAOverlayDataListener {
        void onCTAOverlayDataReceived(POBCTAOverlayData data);
    }
}
