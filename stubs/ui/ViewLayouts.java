// Stand-in for Material's ViewUtils: the layout direction of a view.
package ui;

import android.view.View;

public final class ViewLayouts {
    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
