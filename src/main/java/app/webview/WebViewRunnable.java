/*
 * A Runnable that later calls one of three static helpers on x, passing the stored host and web
 * view.
 */
package app.webview;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.x;

public final class WebViewRunnable implements Runnable {

    public final int kind;

    public final x host;
    public final WebView view;

    public WebViewRunnable(x host, WebView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void run() {
        // Kind 0 calls b and kind 1 calls c. Every other value, including negatives, calls a.
        switch (this.kind) {
            case 0: {
                x.b(this.host, this.view);
                break;
            }
            case 1: {
                x.c(this.host, this.view);
                break;
            }
            default: {
                x.a(this.host, this.view);
            }
        }
    }
}
