// Stand-in for BidMachine's obfuscated ad listener.
package io.bidmachine.internal;

public interface n0_2 {
}
