// Stand-in for media3's leaf box (BidMachine's copy): its payload in e.
package io.bidmachine.media3.container;

import io.bidmachine.media3.common.util.n_2;

public final class d {
    public final n_2 e;

    public d(n_2 e) {
        this.e = e;
    }
}
