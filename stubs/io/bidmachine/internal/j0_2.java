// Stand-in for BidMachine's disclaimer TextView; i is its auto-size listener.
package io.bidmachine.internal;

import android.content.Context;
import android.widget.TextView;

public class j0_2 extends TextView {
    public i0_2 i;

    public j0_2(Context context) {
        super(context);
    }
}
