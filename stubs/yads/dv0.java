// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class dv0 {
    public static void a(kotlin.collections.t_2 items, w52 options, jv0 value) {}
}
