// Stand-in for BidMachine's merged easing providers: 18 ease-in, 19 ease-out.
package io.bidmachine.displays.mapper;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import io.bidmachine.rendering.model.animation.easing.InterpolatorProvider;

public final class b_2 implements InterpolatorProvider {
    private final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return kind == 18 ? new AccelerateInterpolator() : new DecelerateInterpolator();
    }
}
