/*
 * Fills, at class load, a table turning ImageAnalysisType ordinals 0, 1, 2 into labels 1, 2, 3 for
 * switches over that enum.
 */
package io.bidmachine.rendering.internal.detector.brokencreative.algorithm;

import io.bidmachine.rendering.model.ImageAnalysisType;

// Maps enum ordinals to the case labels of switch statements.
public abstract class BrokenCreativeSwitchMap {
    public static final int[] $SwitchMap$io$bidmachine$rendering$model$m_2;

    static {
        // Sized to the enum; unset slots keep 0, outside labels 1 to 3.
        int[] mapping = new int[ImageAnalysisType.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$rendering$model$m_2 = mapping;
    }
}
