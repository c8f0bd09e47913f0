// Stand-in for Guava's ImmutableList (an SDK's copy).
package l7;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Null elements are accepted here, while Guava's ImmutableList rejects them with
 * NullPointerException.
 */
public final class m0_2 {
    public static Builder A(int expectedSize) { return new Builder(expectedSize); }

    public static List<Object> D(Object[] items) { return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items))); }

    public static List<Object> C(List<?> items) { return Collections.unmodifiableList(new ArrayList<>(items)); }

    public static final class Builder {
        final ArrayList<Object> items;

        Builder(int size) { items = new ArrayList<>(size); }

        public Builder d(Object item) {
            items.add(item);
            return this;
        }

        public List<Object> g() { return Collections.unmodifiableList(new ArrayList<>(items)); }
    }
}
