package app.ads;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solriren.roomsort.MainActivity;

public final class WebMessageBridge {
    public final TaskRunnable context;

    public WebMessageBridge(TaskRunnable tr) {
        context = tr;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Null messages and messages over 131072 chars are dropped silently. first and second must
        // be a MainActivity and a WebView.
        if (message != null && message.length() <= 131072) {
            TaskRunnable target = context;
            MainActivity.postLegacyMessageSync((MainActivity) target.first, (WebView) target.second, message);
        }
    }
}
