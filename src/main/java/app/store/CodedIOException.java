/*
 * IOException that carries a machine-readable reason string in addition to the message and cause.
 */
package app.store;

import java.io.IOException;

public final class CodedIOException extends IOException {
    public final String reason;

    public CodedIOException(String reason, String message, Exception cause) {
        super(message, cause);
        this.reason = reason;
    }
}
