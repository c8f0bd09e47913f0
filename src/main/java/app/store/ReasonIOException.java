/*
 * IOException carrying a reason code from a fixed set, with no message.
 */
package app.store;

import java.io.IOException;

public final class ReasonIOException extends IOException {
    public final String reason;

    public ReasonIOException(String reason) {
        // Null becomes the empty string, and anything outside invalid_path, source_absent,
        // source_closed, permission_denied, invalid_range, invalid_size, source_changed and
        // identity_invalid is stored as io_error; for example, "disk_full" becomes io_error.
        if (reason == null) {
            reason = "";
        }
        if (reason.equals("invalid_path") || reason.equals("source_absent") || reason.equals("source_closed") || reason.equals("permission_denied")) {
            this.reason = reason;
            return;
        }
        if (reason.equals("invalid_range") || reason.equals("invalid_size") || reason.equals("source_changed")) {
            this.reason = reason;
        } else if (!reason.equals("identity_invalid")) {
            this.reason = "io_error";
        } else {
            this.reason = reason;
        }
    }
}
