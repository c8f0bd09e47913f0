/*
 * Returns a value chosen by kind: 0 gives GrsSdk.hostActivity, and any other kind gives the result
 * of the static hm.a() call.
 */
package app.ads;

import com.chartboost.sdk.impl.hm;

import java.util.function.Supplier;

public final class ConfigSupplier implements Supplier<Object> {
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return GrsSdk.hostActivity;
            default:
                return hm.a();
        }
    }
}
