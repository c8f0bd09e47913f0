// Stand-in for a kotlinx-serialization internal under its R8 name (only the shrunk name is called): does nothing.
package kotlinx.serialization.internal;

public class t1_2 {
    public static void b(String name, t1_2 target) {}
}
