// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class c01 {
    public static void a(c01 target, dv0 source, java.util.ArrayList items, Object payload, nr5 result) {}
}
