/*
 * IOException whose message and reason field hold the same reason code.
 */
package app.store;

import java.io.IOException;

public final class PayloadReasonException extends IOException {
    public final String reason;

    public PayloadReasonException(String reason) {
        super(reason);
        this.reason = reason;
    }
}
