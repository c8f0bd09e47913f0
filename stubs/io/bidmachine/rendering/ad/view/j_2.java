// Stand-in for BidMachine Rendering's obfuscated ad view listener.
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.model.o_2;
import io.bidmachine.rendering.model.r_2;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.i_2;
import io.bidmachine.util.s_2;
import io.bidmachine.util.viewabilitytracker.model.a;

public interface j_2<T> {
    void t(T adView);

    void g(T adView);

    void k(T adView, s_2 interactionType, r_2 event);

    void h(T adView);

    void f(T adView, i_2 error);

    void x(T adView, a actionEvent, i_2 error);

    void onAdLoaded(T adView);

    void p(T adView, o_2 brokenCreativeEvent);

    void a(T adView);

    void onAdExpired(T adView);

    void i(T adView, PrivacySheetParams params);

    void y(T adView, i_2 error);
}
