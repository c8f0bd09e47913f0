// Stand-in for Guava's memoizing supplier: asks the delegate once.
package suppliers;

public class CachingSupplier implements ValueSupplier {
    private final ValueSupplier delegate;
    private volatile boolean initialized;
    private Object value;

    public CachingSupplier(ValueSupplier delegate) {
        // Unlike Guava, a null delegate is accepted here.
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
