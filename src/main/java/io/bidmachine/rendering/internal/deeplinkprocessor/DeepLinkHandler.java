/*
 * One field sets the mode: with an action, links of scheme "intent" are parsed and launched
 * through that action; without one, "market" links go to PrefsStore.openUri as strings. Each
 * outcome reaches the callback through CallbackDispatcher.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.bidmachine.media3.extractor.mp4.j_2;
import io.bidmachine.util.CallbackDispatcher;
import io.bidmachine.util.DeepLinkCallback;
import io.bidmachine.util.LaunchResult;
import io.bidmachine.util.PrefsStore;
import kotlin.jvm.functions.Function2;

/**
 * With an action: opens "intent:" links, parsed into the intent they describe. Without one: opens
 * "market:" links as they are.
 */
public final class DeepLinkHandler implements DeepLinkHandler2 {

    private final Function2<Context, Intent, LaunchResult> action;
    private final j_2 launcher;

    public DeepLinkHandler(Function2<Context, Intent, LaunchResult> action, j_2 launcher) {
        this.action = action;
        this.launcher = launcher;
    }

    /**
     * Both fields are null, so this handler runs in its market mode.
     */
    public DeepLinkHandler() {
        this(null, null);
    }

    @Override
    public boolean canHandle(Uri uri) {
        // The scheme is compared ignoring case, and a null scheme compares false, so a URI with no
        // scheme is never handled.
        return (action != null ? "intent" : "market").equalsIgnoreCase(uri.getScheme());
    }

    @Override
    public void handle(Context context, Uri uri, DeepLinkCallback callback) {
        if (action == null) {
            CallbackDispatcher.deliver(PrefsStore.openUri(context, uri.toString()), callback);
            return;
        }
        Intent intent;
        // A malformed intent URI throws here, and the failure is reported to the callback as
        // INVALID_URI rather than thrown on.
        try {
            intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            CallbackDispatcher.deliver(LaunchResult.INVALID_URI, callback);
            return;
        }
        // The action launches the parsed intent, and its LaunchResult is what the callback
        // receives.
        CallbackDispatcher.deliver(action.invoke(context, intent), callback);
    }
}
