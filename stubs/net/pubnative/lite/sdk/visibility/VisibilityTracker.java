// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package net.pubnative.lite.sdk.visibility;

public class VisibilityTracker {
    public static boolean a(VisibilityTracker tracker) { return true; }
}
