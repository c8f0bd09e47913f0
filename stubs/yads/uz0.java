// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class uz0 {
    public static void a(uz0 target, Object payload, dv0 source, String name, nr5 result) {}
}
