// Stand-in for BidMachine's obfuscated MRAID view: q() is the activity it is shown in, if any.
package io.bidmachine.iab.mraid;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class z extends FrameLayout {
    public Activity activity;

    public z(Context context) { super(context); }

    public Activity q() { return activity; }
}
