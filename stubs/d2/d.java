// Stand-in for Guava's Suppliers (an SDK's copy): x is memoize.
package d2;

public final class d {
    public static Object x(Object supplier) { return supplier; }
}
