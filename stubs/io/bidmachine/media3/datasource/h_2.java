// Stand-in for media3's DataReader (BidMachine's copy).
package io.bidmachine.media3.datasource;

public interface h_2 {
}
