// Stand-in for a fragment of an ad SDK's obfuscated code, called only from merged dispatch classes: does nothing.
package yads;

public class sa {
    public static void a(yd4 target, String url, java.util.Map<String, String> headers, hq4 callback) {}
}
