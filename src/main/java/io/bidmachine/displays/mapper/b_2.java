/*
 * One class serves two roles: getInterpolator picks an interpolator from kind, and e trims stack
 * traces whatever the kind is.
 */
package io.bidmachine.displays.mapper;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import io.bidmachine.rendering.model.animation.easing.InterpolatorProvider;

/**
 * Kinds 18 and 19: the ease-in and ease-out providers. Kind 29: the middle-out stack trimmer; a trace longer than
 * 1024 frames keeps its first 512 and last 512.
 */
public final class b_2 implements InterpolatorProvider {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    public StackTraceElement[] e(StackTraceElement[] trace) {
        int trimmedSize = 1024;
        // A trace of 1024 frames or fewer comes back as the same array, not a copy.
        if (trace.length <= trimmedSize) {
            return trace;
        }
        int backHalf = trimmedSize / 2;
        int frontHalf = trimmedSize - backHalf;
        StackTraceElement[] trimmed = new StackTraceElement[trimmedSize];
        System.arraycopy(trace, 0, trimmed, 0, frontHalf);
        // Example: a trace of 1500 frames keeps indexes 0 to 511 and 988 to 1499.
        System.arraycopy(trace, trace.length - backHalf, trimmed, frontHalf, backHalf);
        return trimmed;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        // Kind 18 gets AccelerateInterpolator and any other kind gets DecelerateInterpolator, with
        // a new one on each call.
        return kind == 18 ? new AccelerateInterpolator() : new DecelerateInterpolator();
    }
}
