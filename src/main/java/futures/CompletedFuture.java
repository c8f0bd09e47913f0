package futures;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that already holds its value. */
public final class CompletedFuture extends AbstractFuture<Object> {
    public static final CompletedFuture EMPTY = new CompletedFuture(null);

    public CompletedFuture(Object value) {
        set(value);
    }
}
