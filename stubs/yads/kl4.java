// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class kl4 {
    public static void a(kl4 target, x5_2 value) {}
}
