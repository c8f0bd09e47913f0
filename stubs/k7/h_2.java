// Stand-in for Guava's Joiner (an SDK's copy).
package k7;

/**
 * Nulls print as null, unlike Guava, which throws.
 */
public final class h_2 {
    final String separator;

    public h_2(String separator) { this.separator = separator; }

    public String b(Iterable<?> parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }
}
