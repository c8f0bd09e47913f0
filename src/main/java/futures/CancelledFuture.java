package futures;

import com.google.common.util.concurrent.AbstractFuture;

/** A future that is already cancelled. */
public final class CancelledFuture extends AbstractFuture<Object> {
    public static final CancelledFuture INSTANCE = new CancelledFuture();

    public CancelledFuture() {
        cancel(false);
    }
}
