/*
 * Accepts a link only when all four checks in canHandle pass, then rewrites it to a market URI
 * carrying the same id. It launches that URI through the action and falls back to the original
 * link only when no activity takes the market URI.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.bidmachine.displays.mapper.ResponseMapper;
import io.bidmachine.util.CallbackDispatcher;
import io.bidmachine.util.DeepLinkCallback;
import io.bidmachine.util.LaunchResult;
import kotlin.jvm.functions.Function2;

/**
 * Opens web links to a store page ("https://play.google.com/store/apps/details?id=...") in the
 * store app as "market://details?id=...", and the web page itself when no store app takes it.
 */
public final class DeepLinkProcessor implements DeepLinkHandler2 {

    private final Function2<Context, Intent, LaunchResult> action;
    private final ResponseMapper mapper;

    public DeepLinkProcessor(Function2<Context, Intent, LaunchResult> action, ResponseMapper mapper) {
        this.action = action;
        this.mapper = mapper;
    }

    @Override
    public boolean canHandle(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "play.google.com".equalsIgnoreCase(uri.getHost())
                && "/store/apps/details".equals(uri.getPath())
                && uri.getQueryParameter("id") != null;
    }

    @Override
    public void handle(Context context, Uri uri, DeepLinkCallback callback) {
        Uri market = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", uri.getQueryParameter("id")).build();
        LaunchResult result = action.invoke(context, new Intent(Intent.ACTION_VIEW, market));
        // Only ACTIVITY_NOT_FOUND triggers the second launch; any other result, success or
        // failure, is delivered as it is.
        if (result == LaunchResult.ACTIVITY_NOT_FOUND) {
            result = action.invoke(context, new Intent(Intent.ACTION_VIEW, uri));
        }
        CallbackDispatcher.deliver(result, callback);
    }
}
