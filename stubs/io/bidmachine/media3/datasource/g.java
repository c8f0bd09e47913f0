// Stand-in for media3's DataSource.Factory (BidMachine's copy).
package io.bidmachine.media3.datasource;

public interface g {
    h_2 createDataSource();
}
