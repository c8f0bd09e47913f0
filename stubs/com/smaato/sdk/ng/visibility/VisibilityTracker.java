// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.smaato.sdk.ng.visibility;

public class VisibilityTracker {
    public static boolean b(VisibilityTracker tracker) { return true; }
}
