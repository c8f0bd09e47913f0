/*
 * Maps each GradientType ordinal to a fixed number, with Linear as 1, Radial as 2 and Bilinear as
 * 3.
 */
package io.bidmachine.rendering.model;

public abstract class GradientTypeMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Each store sits in its own try block, so a constant that is missing at run time only
        // skips its own slot, and that slot keeps 0.
        int[] mapping = new int[GradientType.values().length];
        try {
            mapping[GradientType.Linear.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GradientType.Radial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GradientType.Bilinear.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }

}
