package app.ads;

import android.view.View;
import android.view.WindowInsets;

import com.inmobi.media.en0;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int which;
    public final Object target;

    public InsetsListener(Object target2, int type) {
        this.which = type;
        this.target = target2;
    }

    /**
     * Type 0 expects an InsetsFrameLayout target and any other type an en0. A mismatched target
     * throws ClassCastException.
     */
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.which) {
            case 0:
                return InsetsFrameLayout.applyInsets((InsetsFrameLayout) this.target, windowInsets);
            default:
                return en0.a((en0) this.target, view, windowInsets);
        }
    }
}
