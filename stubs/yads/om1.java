// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class om1 {
    public static void a(w52 options, String name, mm1 value) {}
}
