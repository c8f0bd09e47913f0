// Stand-in for Material's SideSheetBehavior: the view reference and settle call.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference<View> p = new WeakReference<>(null);

    public void t(View view, int state, boolean animate) {}
}
