// Stand-in for Ktor's TypeInfo.
package kd;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

/**
 * Only holds the two values.
 */
public final class a {
    public final KClass<?> type;
    public final KType kotlinType;

    public a(KClass<?> type, KType kotlinType) {
        this.type = type;
        this.kotlinType = kotlinType;
    }
}
