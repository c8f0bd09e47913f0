// Stand-in for media3's reorder queue (BidMachine's copy).
package io.bidmachine.media3.container;

public final class s_2 {
    public final Object consumer;

    public s_2(Object consumer) { this.consumer = consumer; }
}
