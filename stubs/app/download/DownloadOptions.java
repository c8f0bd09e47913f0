// Stand-in for BidMachine's download options.
package app.download;

public final class DownloadOptions {
}
