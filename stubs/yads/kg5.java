// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class kg5 {
    public static void a(android.widget.TextView view, s52 first, s52 second, s52 third, w52 options, org.json.JSONObject json) {}
}
