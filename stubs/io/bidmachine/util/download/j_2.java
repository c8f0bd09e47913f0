// Stand-in for BidMachine's download client: a downloads a url into a file.
package io.bidmachine.util.download;

import app.download.DownloadOptions;

import java.io.File;

public interface j_2 {
    Outcome a(String url, File file, DownloadOptions options);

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
