// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qr1 {
    public static void a(qr1 target, wg1 source, fl1 item, android.util.DisplayMetrics metrics, w52 options, java.util.List items) {}
    public static void a(qr1 target, wg1 source, ah1 item, w52 options, dv0 view, Object value) {}
}
