// Stand-in for BidMachine's obfuscated tracking manager (d_3 its event configuration), launcher (kind 11: d_3 its executor) and video surface listener (kind 6: d_3 its player).
package io.bidmachine.media3.extractor.mp4;

import com.explorestack.protobuf.Struct;
import io.bidmachine.AdsType;
import io.bidmachine.protobuf.AdExtension;

public class j_2 {
    public Object d_3;

    public j_2() {
    }

    // Kind 11 is the launcher: d_3 is its background executor.
    public j_2(int kind) {
        if (kind == 11) d_3 = java.util.concurrent.Executors.newSingleThreadExecutor();
    }

    // Kind 6 is the video surface listener: d_3 is its player.
    public j_2(Object owner, int kind) {
        d_3 = owner;
    }

    public static boolean B(AdExtension.EventConfiguration configuration, int action, boolean success, long start, long finish,
            AdsType adsType, String text, Double value, Struct extra, io.bidmachine.utils.a error) {
        return configuration != null;
    }
}
