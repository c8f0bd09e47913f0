// Stand-in for BidMachine's MraidAdView listener.
package io.bidmachine.iab.mraid;

import android.graphics.Point;
import android.webkit.WebView;
import io.bidmachine.iab.b_2;
import io.bidmachine.rendering.model.PrivacySheetParams;

public interface p_2 {
    void A(MraidAdView view, b_2 error);

    void B(MraidAdView view);

    void C(MraidAdView view, String url);

    void D(MraidAdView view, b_2 error);

    void F(MraidAdView view);

    void H(MraidAdView view, String url, WebView webView, boolean enabled);

    void I(MraidAdView view, String url);

    void K(MraidAdView view);

    void d(MraidAdView view);

    void g(MraidAdView view, MraidOrientationProperties properties);

    void h(MraidAdView view);

    void k(MraidAdView view);

    void m(MraidAdView view);

    void o(MraidAdView view, String url);

    boolean onExpandIntention(MraidAdView view, WebView webView, MraidOrientationProperties properties, boolean enabled);

    void r(MraidAdView view, b_2 error);

    void u(MraidAdView view, PrivacySheetParams params);

    void v(MraidAdView view, boolean useCustomClose);

    void y(MraidAdView view, String url, Point point);

    void z(MraidAdView view);
}
