// Stand-in for BidMachine's OMID tracker of a VAST ad: the verification scripts collected for its session.
package io.bidmachine.internal;

import com.iab.omid.library.appodeal.adsession.VerificationScriptResource;
import java.util.ArrayList;
import java.util.List;

public class VastOmidTracker {
    public final List<VerificationScriptResource> verificationScriptResources = new ArrayList<>();
}
