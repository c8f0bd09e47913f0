// Stand-in for BidMachine's internal reflective field reader.
package io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0;

public final class j_2 {
    public static Object c(String[] path, Object root) {
        return null;
    }
}
