package futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A future completed from outside, or made to follow another future. */
public final class SettableResultFuture extends AbstractFuture<Object> {
    @Override
    @SuppressWarnings("unchecked")
    public boolean setFuture(ListenableFuture<?> future) {
        return super.setFuture((ListenableFuture<Object>) future);
    }
}
