// Stand-in for BidMachine's IAB URL request callback: the URL a task asks for.
package io.bidmachine.iab.mraid;

public class UrlRequestCallback {
    public final String url;
    public final int kind;

    public UrlRequestCallback(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }
}
