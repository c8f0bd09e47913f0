// Stand-in for BidMachine's rendering error, built from the failure that caused it.
package io.bidmachine.util;

public class PlayerError {
    public final String message;
    public final Throwable cause;

    public PlayerError(Throwable cause) {
        this.cause = cause;
        this.message = String.valueOf(cause);
    }

    public PlayerError(String message) {
        this.cause = null;
        this.message = message;
    }
}
