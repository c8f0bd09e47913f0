// Stand-in for a kotlinx-serialization internal under its R8 name (only the shrunk name is called): does nothing.
package kotlinx.serialization.internal;

public class g0_2 {
    public static void a(g0_2 target, String name) {}
}
