// Stand-in for SafeDK's network bridge: calls the connection directly.
package com.safedk.android.internal.partials;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class BidMachineNetworkBridge {
    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode();
    }
}
