// Stand-in for BidMachine's Executable callback.
package io.bidmachine;

public interface Executable<T> {
    void execute(T value);
}
