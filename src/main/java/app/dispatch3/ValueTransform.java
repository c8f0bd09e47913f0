/*
 * One-argument function that combines a stored long with its argument. Kind picks both the callee
 * and the cast applied to the argument; kind 4 instead writes the long into a preferences object
 * it is given.
 */
package app.dispatch3;

import androidx.datastore.preferences.core.MutablePreferences;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ValueTransform implements Function1 {
    public final int kind;

    public final long value;

    public ValueTransform(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0: return yads.f9_2.a(value, (Map.Entry) p1);
            case 1: return com.ironsource.u6.b(value, (com.ironsource.u6) p1);
            case 2: return com.moloco.sdk.acm.http.f.a(value, (tc.c1_2) p1);
            case 3: return com.moloco.sdk.xenoss.sdkdevkit.android.core.a.a(value, (tc.c1_2) p1);
            case 4: {
                MutablePreferences mutablePreferences = (MutablePreferences) p1;
                // Kind 4 stores the long under the key x8.g.b in the MutablePreferences it
                // receives and returns null, so callers get no result from this branch.
                mutablePreferences.set(x8.g.b, value);
                return null;
            }
            // Kinds 5 and above, and negative kinds, cast the argument to b8_2 and call
            // com.inmobi.media.r_2.a.
            default: return com.inmobi.media.r_2.a(value, (com.inmobi.media.b8_2) p1);
        }
    }
}
