// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class vt5 {
    public static void a(vt5 target, jt5 source, jm4 value) {}
}
