package app.text;

/** String building helpers. */
public final class Strings {
    /** Appends each part in order. */
    public static StringBuilder append(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
