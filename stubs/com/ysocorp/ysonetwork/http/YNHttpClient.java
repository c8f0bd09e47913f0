// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.ysocorp.ysonetwork.http;

public class YNHttpClient {
    public static void a(YNHttpClient client, Void result) {}
}
