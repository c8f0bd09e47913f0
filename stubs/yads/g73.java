// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class g73 {
    public static void a(g73 target, android.app.Activity activity) {}
}
