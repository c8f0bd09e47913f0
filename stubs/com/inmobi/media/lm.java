// Stand-in for a fragment of InMobi's obfuscated code, called only from a merged dispatch class: does nothing.
package com.inmobi.media;

import kotlin.jvm.internal.r0;

public final class lm {
    public static void a(r0 ref) {}

    public static void b(r0 ref) {}

    public static void c(r0 ref) {}

    public static void d(r0 ref) {}
}
