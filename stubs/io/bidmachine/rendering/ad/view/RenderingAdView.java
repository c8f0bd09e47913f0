// Stand-in for BidMachine's rendering ad view: the frame an ad is laid out in.
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderingAdView extends FrameLayout {
    public RenderingAdView(Context context) {
        super(context);
    }
}
