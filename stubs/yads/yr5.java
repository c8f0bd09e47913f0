// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class yr5 {
    public static void a(yr5 target, String name, nr5 result) {}
}
