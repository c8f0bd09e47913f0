// Stand-in for Smaato's MRAID native features (its shrunk scan-completed body): does nothing.
package com.smaato.sdk.ng.mraid.nativefeature;

import android.net.Uri;

public final class MRAIDNativeFeatureProvider {
    public static void b(Uri uri, String path) {}
}
