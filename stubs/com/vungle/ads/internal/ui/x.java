// Stand-in for a Vungle WebView client under its shrunk name (its lambda bodies): does nothing.
package com.vungle.ads.internal.ui;

import android.webkit.WebView;

public class x {
    public static void a(x host, WebView view) {}

    public static void b(x host, WebView view) {}

    public static void c(x host, WebView view) {}
}
