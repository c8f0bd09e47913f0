// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qk1 {
    public static void a(kotlin.jvm.functions.Function1 function, bc3 source, it2 image) {}
}
