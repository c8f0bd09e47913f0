// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.moloco.sdk.internal;

public class D {
    public static void a(android.view.View view, D target) {}
}
