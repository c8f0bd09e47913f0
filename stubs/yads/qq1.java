// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class qq1 {
    public static void a(qq1 target, wq1 source, w52 options, iq1 item, uv view, Object value) {}
    public static void a(mq1 source, w52 options, re5 item, Object value) {}
    public static void a(wq1 source, qq1 target, mq1 item, boolean value) {}
    public static void a(qq1 target, wq1 source, long value) {}
    public static void a(qq1 target, wq1 source, w52 options, lq1 item, Object value) {}
    public static void a(wq1 source, mq1 item, w52 options, qq1 target, uv view, w21 holder, jp1 provider, java.util.ArrayList items, boolean value) {}
}
