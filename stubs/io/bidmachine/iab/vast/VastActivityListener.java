// Stand-in for BidMachine's VastActivityListener.
package io.bidmachine.iab.vast;

public interface VastActivityListener {
}
