// Stand-in for BidMachine's DataRestrictionsImpl.
package io.bidmachine;

public class DataRestrictionsImpl {
}
