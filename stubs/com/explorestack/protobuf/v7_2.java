// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing but log.
package com.explorestack.protobuf;

public class v7_2 {
    public static void s(int value, String message, String tag) {
        android.util.Log.w(tag, message + value);
    }
}
