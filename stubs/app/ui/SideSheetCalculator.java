// Stand-in for Material's side-sheet edge delegates (left for mode 0, right otherwise): where the sheet stands when
// hidden and when expanded.
package app.ui;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetCalculator {
    public final SideSheetBehavior sheet;
    public final int mode;

    public SideSheetCalculator(SideSheetBehavior sheet, int mode) {
        this.sheet = sheet;
        this.mode = mode;
    }

    public int hiddenOffset() {
        return mode == 0 ? -sheet.l - sheet.o : sheet.m;
    }

    public int expandedOffset() {
        return mode == 0 ? Math.max(0, sheet.o) : Math.max(0, sheet.m - sheet.l - sheet.o);
    }
}
