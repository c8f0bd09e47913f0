// Stand-in for BidMachine's obfuscated network request callback.
package io.bidmachine.core;

public interface b_2 {
    void e(Object error);
}
