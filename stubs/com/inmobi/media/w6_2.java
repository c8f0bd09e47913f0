// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class w6_2 {
    public static void a(w6_2 target, int value) {}
}
