/*
 * Wraps one bid-token request as a Kotlin Function1, so that an argument supplied later can be
 * joined with request values captured now. The constructor stores the config, ad unit id, format,
 * bid request id, extra string, listener and a kind. invoke then casts its single argument
 * according to kind and passes it, after all the stored values, to a static OguryBidTokenProvider
 * helper, returning that helper's result.
 */
package app.bidding;

import com.ogury.ad.OguryBidTokenListener;
import com.ogury.ad.OguryBidTokenProvider;
import com.ogury.ad.internal.i1_2;
import com.ogury.ad.internal.od_2;
import com.ogury.ad.internal.we_2;

import kotlin.jvm.functions.Function1;

public final class BidTokenInvoker implements Function1 {

    public final int kind;

    public final OguryBidTokenListener listener;
    public final String extra;
    public final String bidRequestId;
    public final String adFormat;
    public final String adUnitId;
    public final i1_2 config;

    public BidTokenInvoker(i1_2 config, String adUnitId, String adFormat, String bidRequestId, String extra, OguryBidTokenListener listener, int kind) {
        this.kind = kind;
        this.config = config;
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.bidRequestId = bidRequestId;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object p1) {
        // Kind 0 casts the argument to od_2 and calls helper a. Any other kind casts it to we_2
        // and calls helper d, so a mismatched argument type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                OguryBidTokenListener listener = this.listener;
                od_2 format = (od_2) p1;
                return OguryBidTokenProvider.a(this.config, this.adUnitId, this.adFormat, this.bidRequestId, this.extra, listener, format);
            }
            default: {
                OguryBidTokenListener listener = this.listener;
                we_2 metadata = (we_2) p1;
                return OguryBidTokenProvider.d(this.config, this.adUnitId, this.adFormat, this.bidRequestId, this.extra, listener, metadata);
            }
        }
    }
}
