// Stand-in for ktor's GMTDate under its R8 name: the moment it was made, in milliseconds.
package hd;

public final class d {
    public final long timestamp = System.currentTimeMillis();
}
