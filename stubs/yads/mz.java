// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class mz {
    public static void a(pz source, mz target, Throwable error) {}
}
