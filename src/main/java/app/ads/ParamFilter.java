/*
 * Tests a parameter map through accepts. isEnabled reports true unless overridden.
 */
package app.ads;

import java.util.Map;

public interface ParamFilter {
    default boolean isEnabled() {
        return true;
    }
    boolean  accepts(Map params);
}
