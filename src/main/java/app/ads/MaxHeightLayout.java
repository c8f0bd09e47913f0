package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose measured height never exceeds maxHeight pixels.
 */
public final class MaxHeightLayout extends LinearLayout {
    public final int maxHeight;

    public MaxHeightLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST caps the height at the smaller of maxHeight and the parent's size (if it sets one), while still
        // letting the content be shorter.
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(
                        Math.min(maxHeight,
                                MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                                        ? maxHeight : MeasureSpec.getSize(heightSpec)),
                        MeasureSpec.AT_MOST));
    }
}
