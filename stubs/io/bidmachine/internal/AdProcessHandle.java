// Stand-in for BidMachine's OMID ad-session handle: keeps the session it starts.
package io.bidmachine.internal;

import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration;
import com.iab.omid.library.appodeal.adsession.AdSessionContext;

public class AdProcessHandle {
    public Object adSession;

    public void startSession(AdSessionConfiguration configuration, AdSessionContext context) {
        adSession = new Object[] {configuration, context};
    }
}
