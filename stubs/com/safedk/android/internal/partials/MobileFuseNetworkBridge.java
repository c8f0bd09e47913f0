// Stand-in for SafeDK's network bridge of the RenlaRix SDK: makes the WebView call it names.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class MobileFuseNetworkBridge {
    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
