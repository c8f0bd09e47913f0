// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class rz {
    public static void a(vz source, rz target, Throwable error) {}
}
