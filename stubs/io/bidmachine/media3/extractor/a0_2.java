// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: track output.
package io.bidmachine.media3.extractor;

public interface a0_2 {
    default void c(io.bidmachine.media3.common.q_2 format) {}

    default void d(io.bidmachine.media3.common.util.n_2 data, int length, int part) {}

    default void b(long timeUs, int flags, int size, int offset, Object cryptoData) {}
}
