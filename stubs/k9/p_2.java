// Stand-in for a Firebase Sessions helper under its R8 name, handed each DataStore file: does nothing.
package k9;

public class p_2 {
    public static void b(java.io.File file) {}
}
