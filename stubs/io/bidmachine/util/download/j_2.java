// Stand-in for BidMachine's download client: a downloads a url into a file, b into a temporary file.
package io.bidmachine.util.download;

import app.download.DownloadOptions;

import java.io.File;

public interface j_2 {
    Outcome a(String url, File file, DownloadOptions options);

    /** Downloads a url into a new temporary file. */
    default Outcome b(String url, DownloadOptions options) {
        try {
            return a(url, File.createTempFile("download", null), options);
        } catch (java.io.IOException e) {
            return new Outcome(null, e);
        }
    }

    /** The downloaded content, or the failure. */
    final class Outcome {
        public final b_2 content;
        public final Throwable error;

        public Outcome(b_2 content, Throwable error) {
            this.content = content;
            this.error = error;
        }

        public Object getOrNull() {
            return content;
        }

        public Throwable exceptionOrNull() {
            return error;
        }
    }
}
