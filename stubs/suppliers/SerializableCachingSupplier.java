// Stand-in for Guava's serializable memoizing supplier.
package suppliers;

import java.io.Serializable;

public class SerializableCachingSupplier extends CachingSupplier implements Serializable {
    public SerializableCachingSupplier(ValueSupplier delegate) {
        super(delegate);
    }
}
