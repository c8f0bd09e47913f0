// Stand-in for BidMachine's KeyedValue: an enum constant known by a string key.
package io.bidmachine.util;

public interface KeyedValue {
    String getKey();
}
