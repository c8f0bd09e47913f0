/*
 * Contract that turns a context and a rectangle's four edges into an int.
 */
package io.bidmachine.rendering.internal.meanbackground;

import android.content.Context;

public interface MeanBackgroundMeasurer {

    int measure(Context context, int left, int top, int right, int bottom);
}
