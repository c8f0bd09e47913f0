// Stand-in for media3's TS SectionPayloadReader (BidMachine's copy).
package io.bidmachine.media3.extractor.ts;

import com.google.android.gms.internal.ads.pa;
import io.bidmachine.media3.extractor.l_2;

public interface s_2 {
    void a(io.bidmachine.media3.common.util.s_2 timestampAdjuster, l_2 output, pa idGenerator);

    void c(io.bidmachine.media3.common.util.n_2 data);
}
