// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class js0 {
    public static void a(js0 target, android.view.View view) {}
    public static void b(js0 target, android.view.View view) {}
}
