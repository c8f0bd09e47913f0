package io.bidmachine.rendering.internal.repository;

import io.bidmachine.rendering.model.LoadMode;

// Maps enum ordinals to the case labels of switch statements.
public abstract class RepositorySwitchMap {
    public static final int[] $SwitchMap$io$bidmachine$rendering$model$m0_2;

    static {
        // There is one slot per LoadMode ordinal. Unset slots stay 0 and match no case.
        int[] mapping = new int[LoadMode.values().length];
        try {
            // Ordinals 0 and 1 become labels 1 and 2.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$rendering$model$m0_2 = mapping;
    }
}
