// Stand-in for Guava's Supplier (an SDK's copy).
package k7;

public interface o_2 {
    Object get();
}
