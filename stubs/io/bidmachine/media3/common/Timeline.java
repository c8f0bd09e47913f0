// Stand-in for the BidMachine media3 timeline (shrunk names): empty (p), next (k) and previous (e) window index, and
// the window at an index (m), over a list of windows.
package io.bidmachine.media3.common;

import java.util.ArrayList;
import java.util.List;

public class Timeline {
    public final List<q0> windows = new ArrayList<>();

    public boolean p() {
        return windows.isEmpty();
    }

    public int k(int index, int repeatMode, boolean shuffle) {
        if (repeatMode == 1) {
            return index;
        }
        return index + 1 < windows.size() ? index + 1 : repeatMode == 2 ? 0 : -1;
    }

    public int e(int index, int repeatMode, boolean shuffle) {
        if (repeatMode == 1) {
            return index;
        }
        return index > 0 ? index - 1 : repeatMode == 2 ? windows.size() - 1 : -1;
    }

    public q0 m(int index, q0 window, long offset) {
        q0 source = windows.get(index);
        window.m = source.m;
        window.i = source.i;
        window.h = source.h;
        window.live = source.live;
        return window;
    }
}
