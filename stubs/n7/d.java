// Stand-in for an SDK's constant holder.
package n7;

public final class d {
    public static final Object c = new Object();
}
