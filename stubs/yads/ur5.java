// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ur5 {
    public static void a(ur5 target, kotlin.jvm.functions.Function1 function, nr5 result) {}
}
