package io.bidmachine.rendering.model;

/**
 * Maps each ScaleMode ordinal to a fixed number: None 1, ToFill 2, AspectFill 3 and AspectFit 4.
 */
public abstract class ScaleModeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from values(), so each ordinal has a slot. Any store that fails with
        // NoSuchFieldError leaves its slot at 0.
        int[] mapping = new int[ScaleMode.values().length];
        try {
            mapping[ScaleMode.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScaleMode.ToFill.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScaleMode.AspectFill.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ScaleMode.AspectFit.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }

}
