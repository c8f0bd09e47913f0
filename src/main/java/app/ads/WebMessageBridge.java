/*
 * Exposes postMessage to WebView JavaScript and passes each message that meets its limits to the
 * Consumer given at construction.
 */
package app.ads;

import android.webkit.JavascriptInterface;

import java.util.function.Consumer;

public final class WebMessageBridge {
    public final Consumer<String> context;

    public WebMessageBridge(Consumer<String> tr) {
        context = tr;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Null messages and messages over 131072 chars are dropped silently.
        if (message != null && message.length() <= 131072) {
            context.accept(message);
        }
    }
}
