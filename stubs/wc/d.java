// Stand-in for ktor's HttpRequestData under its R8 name: only its attributes (field f) are read.
package wc;

import java.util.Map;

public final class d {
    public final Attributes f;

    public d(Map<Object, Object> attributes) {
        this.f = new Attributes(attributes);
    }

    /** ktor's Attributes under its R8 name: d(key) is getOrNull. */
    public static final class Attributes {
        private final Map<Object, Object> values;

        Attributes(Map<Object, Object> values) {
            this.values = values;
        }

        public Object d(Object key) {
            return values.get(key);
        }
    }
}
