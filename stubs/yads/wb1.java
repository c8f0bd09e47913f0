// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

import kotlin.jvm.internal.r0;

public class wb1 {
    public static void a(r0 ref) {}
}
