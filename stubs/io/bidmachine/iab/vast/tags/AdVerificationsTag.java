// Stand-in for BidMachine's VAST AdVerifications tag.
package io.bidmachine.iab.vast.tags;

import java.util.ArrayList;

public class AdVerificationsTag {
    public final ArrayList<VerificationTag> verificationList = new ArrayList<>();

    public ArrayList<VerificationTag> getVerificationList() { return verificationList; }
}
