// Stand-in for InMobi's en0 insets handler: leaves the insets unchanged.
package com.inmobi.media;

import android.view.View;
import android.view.WindowInsets;

public final class en0 {
    public static WindowInsets a(en0 target, View view, WindowInsets insets) {
        return insets;
    }
}
