// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class u1_2 {
    public static void a(android.content.Context context, m4 source, kq4 item, us4 options, v1_2 target, e72 value) {}
}
