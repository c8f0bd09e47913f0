// Stand-in for PubNative's MRAID native features (its shrunk scan-completed body): does nothing.
package net.pubnative.lite.sdk.mraid.nativefeature;

import android.net.Uri;

public final class MRAIDNativeFeatureProvider {
    public static void a(Uri uri, String path) {}
}
