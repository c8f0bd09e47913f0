// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

import java.util.List;

public class rn0 {
    public static void a(cf source, List items, ef listener) {}
    public static void a(cf source, Exception error, ef result) {}
    public static void b(cf source, Exception error, ef result) {}
    public static void c(cf source, Exception error, ef result) {}
    public static void a(cf source, String message, ef result) {}
    public static void b(cf source, String message, ef result) {}
    public static void a(cf source, vb3 request, xi3 listener, ef result) {}
    public static void b(cf source, vb3 request, xi3 listener, ef result) {}
    public static void c(cf source, vb3 request, xi3 listener, ef result) {}
}
