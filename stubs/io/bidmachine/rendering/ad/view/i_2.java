// Stand-in for BidMachine Rendering's obfuscated ad view.
package io.bidmachine.rendering.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    public i_2(Context context) { super(context); }
}
