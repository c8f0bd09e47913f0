// Stand-in for BidMachine's DataRestrictions and its restriction kinds.
package io.bidmachine.internal;

public interface DataRestrictions {
    enum RestrictionKind { USER_DATA, DEVICE_DATA, LOCATION }
}
