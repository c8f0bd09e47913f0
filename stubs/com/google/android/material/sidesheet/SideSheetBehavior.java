// Stand-in for Material's SideSheetBehavior (a shrunk copy): the sheet view (p) and its coplanar sibling (q), the
// edge calculator (a_4), child width (l), inner margin (o), parent width (m), hide friction (k), draggable (g),
// state (h), slide callbacks (u), the drag helper; r sets the state, t settles to one (at once without a drag helper).
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

import app.ui.SideSheetCalculator;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

public class SideSheetBehavior extends CoordinatorLayout.Behavior<View> {
    public WeakReference<View> p = new WeakReference<>(null);
    public WeakReference<View> q;
    public SideSheetCalculator a_4 = new SideSheetCalculator(this, 1);
    public int l;
    public int o;
    public int m;
    public float k = 0.1f;
    public boolean g = true;
    public int h = 5;
    public final Set<SideSheetCallback> u = new LinkedHashSet<>();
    public ViewDragHelper viewDragHelper;

    public void r(int state) {
        h = state;
        View view = p.get();
        for (SideSheetCallback callback : u) {
            callback.onStateChanged(view, state);
        }
    }

    public void t(View view, int state, boolean releasing) {
        r(state);
    }
}
