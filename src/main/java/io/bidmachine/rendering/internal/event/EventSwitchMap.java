/*
 * Fills, at class load, a table turning EventType ordinals 0 and 1 into labels 1 and 2 for
 * switches over that enum.
 */
package io.bidmachine.rendering.internal.event;

import io.bidmachine.rendering.model.EventType;

// Maps enum ordinals to the case labels of switch statements.
public abstract class EventSwitchMap {
    public static final int[] $SwitchMap$io$bidmachine$rendering$model$b0;

    static {
        // Sized to the enum; unset slots keep 0.
        int[] mapping = new int[EventType.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$rendering$model$b0 = mapping;
    }
}
