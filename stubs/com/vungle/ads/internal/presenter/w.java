// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.vungle.ads.internal.presenter;

public class w {
    public static void a(w target, android.content.DialogInterface dialog) {}
}
