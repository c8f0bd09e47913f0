// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class rq1 {
    public static void a(g81 source, ue5 item, w52 options, android.util.DisplayMetrics metrics, Object value) {}
}
