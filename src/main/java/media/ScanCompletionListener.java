/*
 * Media-scanner completion callback that forwards the scanned file's Uri and path to one of two
 * MRAIDNativeFeatureProvider classes, chosen by kind.
 */
package media;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.smaato.sdk.ng.mraid.nativefeature.MRAIDNativeFeatureProvider;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int kind;

    public ScanCompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // kind 0 calls the imported provider's b; every other value, negatives included, calls a
        // on the fully qualified provider.
        switch (kind) {
            case 0:
                MRAIDNativeFeatureProvider.b(uri, path);
                break;
            default:
                net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider.a(uri, path);
                break;
        }
    }
}
