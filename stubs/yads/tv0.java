// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class tv0 {
    public static void a(tv0 target, android.view.View view, p21 item, boolean value) {}
}
