package app.ads;

import org.json.JSONObject;

/**
 * Mode 0 handles an ad being hidden. Any other mode checks for a display timeout.
 */
public final class AdDismissTask implements Runnable {
    public final int mode;
    public final GrsSdk owner;
    public final AdRequest2 adSession;

    public AdDismissTask(GrsSdk owner, AdRequest2 session, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.adSession = session;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GrsSdk sdk = owner;
                AdRequest2 active = sdk.activeRequest;
                AdRequest2 session = adSession;
                // Acts only while this session is still active and unclosed, so tasks left over
                // from older sessions do nothing.
                if (active == session && !session.closed) {
                    if (!session.displayed) {
                        sdk.reportShowFailure(session, "not_displayed");
                    } else {
                        // A displayed ad that gets hidden is logged as interrupted and its session
                        // ends as "hidden". The loader then drops its ad and loads again.
                        JSONObject hiddenProperties = GrsSdk.buildAdPayload(session, null);
                        sdk.putAdTiming(session, hiddenProperties);
                        sdk.sendAnalyticsEvent("ad_interrupted", hiddenProperties);
                        AdLoader2 loader = session.loader;
                        sdk.finishSession(session, true, "hidden");
                        loader.loadedAd = null;
                        loader.load(4);
                    }
                }
                break;
            }
            default: {
                GrsSdk sdk = owner;
                AdRequest2 active = sdk.activeRequest;
                AdRequest2 session = adSession;
                if (active == session && !session.displayed && !session.closed) {
                    sdk.reportShowFailure(session, "display_timeout");
                }
                break;
            }
        }
    }
}
