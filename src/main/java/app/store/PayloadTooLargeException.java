/*
 * Unchecked exception whose message is always the fixed reply-limit text.
 */
package app.store;

public final class PayloadTooLargeException extends RuntimeException {
    public PayloadTooLargeException() {
        super("Reply exceeds the message limit");
    }
}
