// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class wt {
    public static void a(wt target, String name, x8_2 value, gb0 callback) {}
}
