// Stand-in for ktor's response-adapter attribute key under its R8 name (ktor 2.3.12, in the build, has none): a is the key.
package wc;

import io.ktor.util.AttributeKey;

public final class e {
    public static final AttributeKey<Object> a = new AttributeKey<>("ResponseAdapterAttributeKey");
}
