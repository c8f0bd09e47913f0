// Stand-in for BidMachine's PrivacyRestrictionMode: c is the value stored under "restriction_mode".
package io.bidmachine.internal;

public enum PrivacyRestrictionMode {
    NONE("none"), NORMAL("normal"), STRICT("strict");

    public final String c;

    PrivacyRestrictionMode(String c) { this.c = c; }
}
