// Stand-in for the BidMachine media3 player interface (shrunk name).
package io.bidmachine.media3.common;

public interface n0_2 {
}
