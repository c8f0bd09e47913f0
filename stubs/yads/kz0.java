// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class kz0 {
    public static void a(dv0 source, kotlin.jvm.functions.Function1 function, nr5 result) {}
}
