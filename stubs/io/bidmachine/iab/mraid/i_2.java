// Stand-in for BidMachine's MraidInterstitial listener.
package io.bidmachine.iab.mraid;

import io.bidmachine.iab.b_2;
import io.bidmachine.rendering.model.PrivacySheetParams;

public interface i_2 {
    void E(o_2 interstitial, b_2 error);

    void J(o_2 interstitial, String url);

    void f(o_2 interstitial, String url, io.bidmachine.iab.utils.o_2 callback);

    void i(o_2 interstitial, PrivacySheetParams params);

    void j(o_2 interstitial, b_2 error);

    void l(o_2 interstitial);

    void n(o_2 interstitial, String url, io.bidmachine.iab.utils.o_2 callback);

    void p(o_2 interstitial);

    void q(o_2 interstitial, b_2 error);

    void w(o_2 interstitial, String url, io.bidmachine.iab.utils.o_2 callback);

    void x(o_2 interstitial);
}
