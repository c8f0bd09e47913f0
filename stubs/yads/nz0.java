// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class nz0 {
    public static void a(dv0 source, Object payload, String name, nr5 result) {}
}
