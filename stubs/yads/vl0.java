// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class vl0 {
    public static void a(kotlin.jvm.functions.Function1 function, android.view.View view) {}
}
