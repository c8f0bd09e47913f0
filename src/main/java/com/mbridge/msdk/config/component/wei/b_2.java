package com.mbridge.msdk.config.component.wei;

import android.content.Context;
import android.net.Uri;

import io.bidmachine.util.CallbackDispatcher;
import io.bidmachine.util.DeepLinkCallback;
import io.bidmachine.util.PrefsStore;

/**
 * Background step of the deep-link launcher (kind 8, the one this app makes): opens a web link in
 * the browser and hands the result to the callback.
 */
public final class b_2 implements Runnable {

    private final Object owner;
    private final Context context;
    private final Uri uri;
    private final DeepLinkCallback callback;
    private final int kind;

    public b_2(Object owner, Context context, Uri uri, DeepLinkCallback callback, int kind) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        CallbackDispatcher.deliver(PrefsStore.openUri(context, uri.toString()), callback);
    }
}
