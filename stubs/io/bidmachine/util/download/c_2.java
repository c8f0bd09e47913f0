// Stand-in for BidMachine's download in progress.
package io.bidmachine.util.download;

public interface c_2 {
}
