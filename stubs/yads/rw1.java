// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class rw1 {
    public static void a(nn1[] items, rw1 target, dv0 source, w52 options, android.view.View view) {}
}
