// Stand-in for Material's bottom-sheet insets settings: the sheet and whether gesture insets count.
package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetInsetsConfig {
    public final BottomSheetBehavior<?> behavior;
    public final boolean handleGestureInsets;

    public SheetInsetsConfig(BottomSheetBehavior<?> behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
    }
}
