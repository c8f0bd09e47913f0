// Stand-in for BidMachine's tracking manager.
package io.bidmachine.tracking;

public interface b_2 {
}
