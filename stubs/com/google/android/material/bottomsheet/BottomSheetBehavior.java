// Stand-in for Material's BottomSheetBehavior (a shrunk copy): the sheet view (U), its state and drag helper, and the
// inset fields and flags the insets listener sets and reads.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public WeakReference<V> U;
    public int state = 4;
    public ViewDragHelper viewDragHelper;
    public int w;
    public int v;
    public int m;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int peekHeightUpdates;

    public void setStateInternal(int state) {
        this.state = state;
    }

    public void I() {
        peekHeightUpdates++;
    }
}
