// Stand-in for BidMachine's PrivacyGroupRestrictions.
package io.bidmachine.internal;

public class PrivacyGroupRestrictions {
}
