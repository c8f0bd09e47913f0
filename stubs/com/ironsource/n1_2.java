// Stand-in for ironSource's obfuscated event-param factories: each builds one keyed param.
package com.ironsource;

import com.ironsource.mediationsdk.IronSource;

/**
 * Each factory pairs its argument with a fixed key in an o1.
 */
public final class n1_2 {
    public static o1 v_2(String version) {
        return new o1("version", version);
    }

    public static o1 x(String instanceId) {
        return new o1("instanceId", instanceId);
    }

    public static o1 a(IronSource.a adFormat) {
        return new o1("adFormat", adFormat.name());
    }

    public static o1 p_2(int value) {
        return new o1("firstFlag", value);
    }

    public static o1 e(int value) {
        return new o1("secondFlag", value);
    }

    public static o1 o_2(int value) {
        return new o1("thirdFlag", value);
    }
}
