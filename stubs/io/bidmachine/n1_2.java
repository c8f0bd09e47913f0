// Stand-in for BidMachine's obfuscated "ad loaded with this view" callback.
package io.bidmachine;

public interface n1_2 {
    void I(Object view);
}
