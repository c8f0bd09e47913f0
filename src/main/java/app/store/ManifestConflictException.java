/*
 * A checked IOException carrying only the caller's message.
 */
package app.store;

import java.io.IOException;

public final class ManifestConflictException extends IOException {
    public ManifestConflictException(String message) {
        super(message);
    }
}
