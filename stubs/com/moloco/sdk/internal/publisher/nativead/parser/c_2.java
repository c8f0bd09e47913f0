// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal.publisher.nativead.parser;

public class c_2 {
    public static Object a(android.content.Context context) { return null; }
}
