// Stand-in for BidMachine's merged easing providers: 19 ease-in-out, 20 linear.
package io.bidmachine.displays.mapper;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import io.bidmachine.rendering.model.animation.easing.InterpolatorProvider;

public final class a implements InterpolatorProvider {
    private final int kind;

    public a(int kind) {
        this.kind = kind;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return kind == 19 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator();
    }
}
