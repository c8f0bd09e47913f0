// Stand-in for BidMachine's gradient drawable.
package io.bidmachine.util.gradient;

import android.graphics.drawable.GradientDrawable;

/**
 * Orientation mapped by enum name.
 */
public class f extends GradientDrawable {
    public f(e orientation, int[] colors) {
        super(GradientDrawable.Orientation.valueOf(orientation.name()), colors);
    }
}
