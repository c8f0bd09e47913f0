// Stand-in for Material's BottomSheetBehavior: the inset fields and flags the insets listener sets and reads.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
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

    public void I() {
        peekHeightUpdates++;
    }
}
