package errors;

import java.util.concurrent.CancellationException;

/** Cancellation helpers. */
public final class Cancellations {
    /** The first cause under a chain of cancellations that is not itself a cancellation. */
    public static Throwable unwrap(CancellationException error) {
        Throwable exception = error;
        while (exception instanceof CancellationException) {
            if (exception == exception.getCause()) {
                return error;
            }
            exception = exception.getCause();
        }
        return exception == null ? error : exception;
    }
}
