/*
 * Wraps one deferred call in a Callable whose kind picks the branch. Kinds 0 and 1 ensure the
 * holder's measurement service is initialized, then hand it the Bundle and zzr request. Any other
 * kind forwards a string and a JSON object to the b method of an i0_2 target. The untyped fields
 * let both constructors share one call path.
 */
package app.dispatch;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzr;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class TaskCallable implements Callable {
    /**
     * The first constructor takes kind from its caller, so only 0 or 1 matches the casts in call;
     * the second always sets 2, which reaches the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object owner;

    public TaskCallable(AppMeasurementHolder owner, zzr target, Bundle payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                AppMeasurementHolder holder = (AppMeasurementHolder) this.owner;
                holder.service.ensureInitialized();
                MeasurementService2 service = holder.service;
                zzr request = (zzr) this.target;
                return service.handleRequest((Bundle) this.payload, request);
            }
            case 1: {
                AppMeasurementHolder holder = (AppMeasurementHolder) this.owner;
                holder.service.ensureInitialized();
                MeasurementService2 service = holder.service;
                zzr request = (zzr) this.target;
                return service.handleRequest((Bundle) this.payload, request);
            }
            default:
                return ((com.google.android.gms.internal.consent_sdk.i0_2) this.target).b((String) this.payload, (JSONObject) this.owner);
        }
    }

    public TaskCallable(com.google.android.gms.internal.consent_sdk.i0_2 target, String payload, JSONObject owner) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.owner = owner;
    }
}
