// Stand-in for Guava's Supplier.
package suppliers;

public interface ValueSupplier {
    Object get();
}
