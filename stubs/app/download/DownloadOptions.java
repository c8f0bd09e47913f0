// Stand-in for BidMachine's download options: b is the time limit in milliseconds (0: none).
package app.download;

public final class DownloadOptions {
    public final long b;

    public DownloadOptions() {
        this(0L);
    }

    public DownloadOptions(long timeoutMillis) {
        this.b = timeoutMillis;
    }
}
