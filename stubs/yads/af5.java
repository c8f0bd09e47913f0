// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class af5 {
    public static void a(af5 target, ze5 source, Throwable error) {}
}
