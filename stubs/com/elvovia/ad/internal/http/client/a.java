// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.elvovia.ad.internal.http.client;

public class a {
    public void a(int value, int flags) {}
}
