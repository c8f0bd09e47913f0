// Stand-in for a BidMachine media3 internal class used by app.dispatch.ResourceHolder: a track output wrapped for subtitles.
package io.bidmachine.media3.extractor.text;

import io.bidmachine.media3.extractor.a0_2;

public class n_2 implements a0_2 {
    public final a0_2 output;
    public final k_2 factory;
    public boolean i;

    public n_2(a0_2 output, k_2 factory) {
        this.output = output;
        this.factory = factory;
    }
}
