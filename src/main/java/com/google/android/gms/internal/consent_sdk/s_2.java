package com.google.android.gms.internal.consent_sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solriren.roomsort.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

/** Serves the bundled game files (assets www/) for the app's asset host. */
public final class s_2 extends WebViewClient {
    public final MainActivity activity;

    public s_2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (!"https".equals(url.getScheme()) || !MainActivity.HOST.equals(url.getHost())) {
            return null;
        }
        String path = url.getPath();
        // A missing file, or a path that climbs out of www/, is answered 404.
        if (path != null && path.startsWith("/") && !path.contains("..")) {
            String type = MainActivity.MIME.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            try {
                return new WebResourceResponse(type == null ? "application/octet-stream" : type, null,
                        activity.getAssets().open("www" + path));
            } catch (IOException ignored) {
            }
        }
        return new WebResourceResponse("text/plain", "utf-8", 404, "Not Found",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.storagePageStarted = true;
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The activity is rebuilt on its next resume; until then storage replies to this WebView are dropped.
        activity.rebuildOnResume = true;
        return true;
    }
}
