package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Work that starts when called and answers with a future. */
public interface AsyncCall {
    ListenableFuture<?> call() throws Exception;
}
