// Stand-in for media3's DefaultHttpDataSource (BidMachine's copy): connect and read timeouts, request properties.
package io.bidmachine.media3.datasource;

import com.google.android.gms.internal.ads.by1;

public final class m_2 implements h_2 {
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final by1 requestProperties;

    public m_2(int connectTimeoutMillis, int readTimeoutMillis, by1 requestProperties) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.requestProperties = requestProperties;
    }
}
