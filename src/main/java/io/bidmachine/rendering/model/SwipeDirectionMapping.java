package io.bidmachine.rendering.model;

/**
 * Maps each SwipeDirection ordinal to a fixed number: LeftRight 1, TopBottom 2, RightLeft 3 and
 * BottomTop 4.
 */
public abstract class SwipeDirectionMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table has one slot per constant. A store that throws NoSuchFieldError is skipped,
        // and its slot stays 0, a value no constant is given.
        int[] mapping = new int[SwipeDirection.values().length];
        try {
            mapping[SwipeDirection.LeftRight.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SwipeDirection.TopBottom.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SwipeDirection.RightLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SwipeDirection.BottomTop.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }

}
