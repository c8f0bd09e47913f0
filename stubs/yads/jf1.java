// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class jf1 {
    public static void a(jf1 target, android.content.DialogInterface dialog) {}
}
