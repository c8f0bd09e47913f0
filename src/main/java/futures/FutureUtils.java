package futures;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/** Future helpers. */
public final class FutureUtils {
    /** A future with the input's outcome; cancelling it leaves the input running. */
    public static ListenableFuture<?> nonCancellable(ListenableFuture<?> input) {
        return Futures.nonCancellationPropagating(input);
    }
}
