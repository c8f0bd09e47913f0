// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class gp {
    public static void a(gp target, String name, kotlin.jvm.internal.r0 ref, Object block) {}
}
