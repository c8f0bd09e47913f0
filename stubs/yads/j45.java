// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class j45 {
    public static void a(j45 target, Object source, f45 item, Throwable error) {}
}
