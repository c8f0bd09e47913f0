// Stand-in for Material's SideSheetCallback: state changes and slide offsets of a side sheet.
package com.google.android.material.sidesheet;

import android.view.View;

public abstract class SideSheetCallback {
    public abstract void onStateChanged(View sheet, int newState);

    public abstract void onSlide(View sheet, float slideOffset);
}
