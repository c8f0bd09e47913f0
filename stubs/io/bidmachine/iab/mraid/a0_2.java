// Stand-in for BidMachine's obfuscated MRAID view listener.
package io.bidmachine.iab.mraid;

import io.bidmachine.iab.IabError;
import io.bidmachine.iab.utils.IabClickCallback;
import io.bidmachine.rendering.model.PrivacySheetParams;

public interface a0_2 {
    void j(z view, String url);

    void m(z view, String url, IabClickCallback callback);

    void z(z view);

    void e(z view);

    void w(z view, IabError error);

    void u(z view, IabError error);

    void n(z view, PrivacySheetParams params);

    void b(z view);

    void A(z view, String url, IabClickCallback callback);

    void v(z view, String url, IabClickCallback callback);

    void q(z view);

    void l(z view, IabError error);
}
