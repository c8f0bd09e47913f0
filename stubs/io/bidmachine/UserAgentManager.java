// Stand-in for BidMachine's user-agent manager: the platform's HTTP agent.
package io.bidmachine;

import android.content.Context;

public final class UserAgentManager {
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}
