/*
 * Builds an array whose elements equal their indexes: count 3 gives {0, 1, 2}.
 */
package enums;

public final class IntEnums {
    /** The ordinals 0..count-1. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i;
        }
        return values;
    }
}
