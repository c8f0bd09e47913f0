package androidx.core.app;

/** String concatenation helpers. */
public final class b_2 {
    public static StringBuilder u(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String r(String... parts) {
        return u(parts).toString();
    }

    // The element fromEnd places from the end: 1 is the last.
    public static Object g(int fromEnd, java.util.List<?> list) {
        return list.get(list.size() - fromEnd);
    }
}
