// Stand-in for BidMachine's internal reflective field reader.
package io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0;

public final class i_2 {
    public static Object c(String[] path, Object root) {
        return null;
    }
}
