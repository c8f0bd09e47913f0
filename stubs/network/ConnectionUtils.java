// Stand-in for a connection helper: disconnects, ignoring null and failures.
package network;

import java.net.HttpURLConnection;

public final class ConnectionUtils {
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection == null) return;
        try {
            connection.disconnect();
        } catch (Throwable ignored) {
        }
    }
}
