// Stand-in for BidMachine's obfuscated unified ad callback of a network adapter.
package io.bidmachine.unified;

public interface f extends h_2 {
}
