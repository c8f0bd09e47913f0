// Stand-in for BidMachine's AdExtension proto.
package io.bidmachine.protobuf;

public final class AdExtension {
    public static final class EventConfiguration {
    }
}
