// Stand-in for a kotlinx-serialization internal under its R8 name (only the shrunk name is called): does nothing.
package jf;

public class r_2 {
    public static void q(hf.c_2 json, kotlinx.serialization.descriptors.SerialDescriptor descriptor) {}
}
