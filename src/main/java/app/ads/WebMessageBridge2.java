/*
 * Implements both the JsonCallback result interface and the WebView message listener with one
 * object bound to a MainActivity. Each callback passes its arguments unchanged to deliverNative or
 * to onWebMessage, so all handling lives in the activity.
 */
package app.ads;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.solriren.roomsort.MainActivity;

import org.json.JSONObject;

/**
 * Forwards both native JSON results and web messages to MainActivity handlers.
 */
public final class WebMessageBridge2 implements WebViewCompat.WebMessageListener, JsonCallback {
    public final MainActivity activity;

    public WebMessageBridge2(MainActivity activity2) {
        this.activity = activity2;
    }

    public void onResult(String name, JSONObject response) {
        this.activity.deliverNative(name, response);
    }

    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // sourceOrigin, isMainFrame and replyProxy are passed through without checks, so any
        // filtering by origin or frame has to happen in onWebMessage.
        this.activity.onWebMessage(view, message, sourceOrigin, isMainFrame, replyProxy);
    }
}
