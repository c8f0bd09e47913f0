// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

public class fp {
    public static void a(fp target, String name, pe.a2_2 job, Throwable error) {}
}
