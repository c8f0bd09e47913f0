// Stand-in for a BidMachine unified-ad listener type (shrunk name).
package io.bidmachine.unified;

public interface c_2 {
}
