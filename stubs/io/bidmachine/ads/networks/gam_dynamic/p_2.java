// Stand-in for BidMachine's internal OM info record (price, response info).
package io.bidmachine.ads.networks.gam_dynamic;

public final class p_2 {
    public final Object a;
    public final String b;

    public p_2(Object price, String info) {
        a = price;
        b = info;
    }
}
