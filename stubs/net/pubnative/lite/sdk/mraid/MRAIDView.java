// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package net.pubnative.lite.sdk.mraid;

public class MRAIDView {
    public static void a(MRAIDView view, int value) {}
}
