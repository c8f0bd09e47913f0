// Stand-in for Coil's default holder.
package v;

public final class d {
    public static final Object a = new Object();
}
