// Stand-in for SafeDK's BrandSafetyUtils: ad-click detection that records nothing.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class BrandSafetyUtils {
    /**
     * Does nothing in this stub, whereas SafeDK's real method records the detected ad click.
     */
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }

    public static void onWebViewPageStarted(String sdkPackage, WebView view, String url) {
    }

    public static void onWebViewReceivedError(String sdkPackage, WebView view, int errorCode, String description,
            String failingUrl) {
    }

    public static void onShouldOverrideUrlLoading(String sdkPackage, WebView view, WebResourceRequest request,
            boolean handled) {
    }
}
