/*
 * Contract for deep-link handlers: canHandle tests whether a Uri applies, and handle processes it,
 * reporting through a DeepLinkCallback.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor;

import android.content.Context;
import android.net.Uri;

import io.bidmachine.util.DeepLinkCallback;

public interface DeepLinkHandler2 {

    boolean canHandle(Uri uri);

    void handle(Context context, Uri uri, DeepLinkCallback callback);

}
