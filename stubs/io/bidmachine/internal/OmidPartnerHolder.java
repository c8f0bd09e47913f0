// Stand-in for BidMachine's OMID partner holder: the partner once OMID is activated, else null.
package io.bidmachine.internal;

import com.iab.omid.library.appodeal.adsession.Partner;

public final class OmidPartnerHolder {
    public static Partner partner;
}
