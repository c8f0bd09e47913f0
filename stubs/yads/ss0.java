// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class ss0 {
    public static void a(ss0 target, android.content.DialogInterface dialog) {}
}
