// Stand-in for the OM SDK's AdEvents: the loaded and impression events of one ad session.
package com.iab.omid.library.mobilefuse.adsession;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void loaded() {
        adSession.sendEvent("loaded");
    }

    public void impressionOccurred() {
        adSession.sendEvent("impression");
    }
}
