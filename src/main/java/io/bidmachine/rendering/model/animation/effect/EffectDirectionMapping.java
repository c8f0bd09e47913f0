package io.bidmachine.rendering.model.animation.effect;

/**
 * Maps each EffectDirection ordinal to a fixed number: Left 1, Right 2, Up 3 and Down 4.
 */
public abstract class EffectDirectionMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table has one slot per constant. Each store is guarded on its own, so a constant
        // missing at run time leaves only its slot at 0.
        int[] mapping = new int[EffectDirection.values().length];
        try {
            mapping[EffectDirection.Left.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EffectDirection.Right.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EffectDirection.Up.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EffectDirection.Down.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }

}
