// Stand-in for a BidMachine cache block run under the cache's mutex.
package io.bidmachine.util.cache;

public interface k_2 {
}
