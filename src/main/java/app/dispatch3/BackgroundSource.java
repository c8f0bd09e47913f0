/*
 * Defers a Context-dependent lookup until invoke is called. The kind chosen at construction
 * selects one of fourteen static factories, each given the same stored Context, and the factory's
 * return value becomes the function result unchanged.
 */
package app.dispatch3;

import android.content.Context;

import com.unity3d.services.core.di.UnityAdsModule;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class BackgroundSource implements Function0 {
    public final int kind;

    public final Context context;

    public BackgroundSource(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return yads.c84.a(context);
            case 1: return yads.oa3.a(context);
            case 2: return yads.tv5.a(context);
            case 3: return yads.ur2.a(context);
            case 4: return yads.zy1.a(context);
            case 5: return com.moloco.sdk.internal.error.crash.delivery.b_2.e(context);
            case 6: return com.moloco.sdk.internal.publisher.nativead.parser.c_2.a(context);
            case 7: return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.a.a_2.a(context);
            case 8: return UnityAdsModule.a(context);
            case 9: return UnityAdsModule.d(context);
            case 10: {
                // Kinds 10 and 11 resolve a file under the app's DataStore directory for a fixed
                // relative path and pass it to k9.p_2.b before returning it. The two cases differ
                // only in the file name.
                File file = androidx.datastore.DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
                k9.p_2.b(file);
                return file;
            }
            case 11: {
                File file = androidx.datastore.DataStoreFile.dataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                k9.p_2.b(file);
                return file;
            }
            case 12: return com.inmobi.media.r_2.a(context);
            // Every kind above 12, and any negative kind, lands here.
            default: return com.inmobi.media.x.a(context);
        }
    }
}
