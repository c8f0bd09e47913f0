// Stand-in for BidMachine's disclaimer auto-size listener: lays the view out again when the base view changes.
package io.bidmachine.internal;

import android.view.View;
import java.lang.ref.WeakReference;

public class i0_2 implements View.OnLayoutChangeListener {
    public final j0_2 view;
    public final Object settings;
    public WeakReference<View> e;

    public i0_2(j0_2 view, Object settings) {
        this.view = view;
        this.settings = settings;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        view.requestLayout();
    }
}
