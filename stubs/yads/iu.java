// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class iu {
    public static void a(iu target, String name, x8_2 value, bc0 callback) {}
}
