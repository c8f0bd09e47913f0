// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package com.amazon.aps.shared.util;

public class APSNetworkManager {
    public static void a(APSNetworkManager target, String url, String body, String tag) {}
}
