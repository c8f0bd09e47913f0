/*
 * IOException with a fixed message, signalling that a manifest commit needs reconciliation.
 */
package app.store;

import java.io.IOException;

public final class ReconciliationRequiredException extends IOException {
    public ReconciliationRequiredException(Exception cause) {
        super("Manifest commit requires reconciliation", cause);
    }
}
