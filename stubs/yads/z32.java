// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package yads;

public class z32 {
    public static void a(xe4 target, int index, hf4 value) {}
    public static void a(ui3 target, int index, hf4 value) {}
    public static void b(xe4 target, int index, hf4 value) {}
    public static void a(int width, int height, hf4 value) {}
    public static void d(xe4 target, hf4 value) {}
    public static void e(xe4 target, hf4 value) {}
    public static void f(xe4 target, hf4 value) {}
    public static void g(xe4 target, hf4 value) {}
    public static void h(xe4 target, hf4 value) {}
    public static void i(xe4 target, hf4 value) {}
    public static void a(xe4 target, hf4 value) {}
    public static void b(xe4 target, hf4 value) {}
    public static void c(xe4 target, hf4 value) {}
}
