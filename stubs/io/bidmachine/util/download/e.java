// Stand-in for BidMachine's download key.
package io.bidmachine.util.download;

public interface e {
}
