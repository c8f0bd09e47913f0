// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class ll4 {
    public static void a(ll4 target, w4_2 value) {}

    public static void a(ll4 target, g73 value) {}
}
