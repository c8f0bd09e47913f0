// Stand-in for BidMachine's obfuscated rendering helper: the region of a point in an MRAID view.
package app.rendering.util;

import android.graphics.Point;
import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.rendering.model.r_2;

public final class y_2 {
    public static r_2 q(MraidAdView view, Point point) { return new r_2(point.x, point.y); }
}
