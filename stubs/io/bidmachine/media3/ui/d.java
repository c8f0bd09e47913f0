// Stand-in for BidMachine's shaded media3 view under its R8 name: a view with the progress value H and the region c it redraws.
package io.bidmachine.media3.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class d extends View {
    public float H;
    public final Rect c = new Rect();

    public d(Context context) {
        super(context);
    }
}
