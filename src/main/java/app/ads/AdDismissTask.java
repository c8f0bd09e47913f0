/*
 * Runs a delayed check on one ad show against the SDK's current state. It acts only while the
 * captured session is still the owner's activeRequest and not finished, so a task that fires after
 * its show has ended does nothing. Mode 0 handles the app being hidden during a show. Any other
 * mode enforces a display deadline.
 */
package app.ads;

import org.json.JSONObject;

public final class AdDismissTask implements Runnable {
    public final int mode;
    public final GrsSdk owner;
    public final AdShowRequest adSession;

    public AdDismissTask(GrsSdk owner, AdShowRequest session, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.adSession = session;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GrsSdk sdk = owner;
                AdShowRequest active = sdk.activeRequest;
                AdShowRequest session = adSession;
                if (active == session && !session.finished) {
                    // A show that never displayed fails with "not_displayed". A displayed one is
                    // logged as ad_interrupted with its leave stats and finished as hidden. Its
                    // loader then drops its ad and schedules a reload with delay 4.
                    if (!session.displayed) {
                        sdk.failShow(session, "not_displayed");
                    } else {
                        JSONObject hiddenProperties = GrsSdk.adEventParams(session, null);
                        sdk.putLeaveStats(session, hiddenProperties);
                        sdk.logEvent("ad_interrupted", hiddenProperties);
                        AdLoader2 loader = session.loadedAd;
                        sdk.finishShow(session, true, "hidden");
                        loader.loadedAd = null;
                        loader.loadAfterDelay(4);
                    }
                }
                break;
            }
            default: {
                GrsSdk sdk = owner;
                AdShowRequest active = sdk.activeRequest;
                AdShowRequest session = adSession;
                // The timeout fires only if the session has not displayed yet.
                if (active == session && !session.displayed && !session.finished) {
                    sdk.failShow(session, "display_timeout");
                }
                break;
            }
        }
    }
}
