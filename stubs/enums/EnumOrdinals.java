// Stand-in for R8's unboxed-enum helper: an unboxed enum is its ordinal plus one.
package enums;

public final class EnumOrdinals {
    public static int ordinal(int unboxed) {
        return unboxed - 1;
    }
}
