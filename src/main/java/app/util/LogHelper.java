/*
 * Writes tagged log lines and, as an AppsFlyer request listener, logs whether the event named by
 * tag was sent; info formats only when the "PlayCore" tag is loggable at INFO.
 */
package app.util;

import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Locale;

/**
 * A tagged logger. Kinds 1 and 2 also serve as the AppsFlyer result listener of one event (tag =
 * event name) and log the outcome.
 */
public final class LogHelper implements AppsFlyerRequestListener {
    public final String tag;
    public final int kind;
    public final boolean verbose;

    public LogHelper(String tag, int kind, boolean verbose) {
        this.tag = tag;
        this.kind = kind;
        this.verbose = verbose;
    }

    public static String format(String tag, String message, Object[] args) {
        // Formatting runs only when arguments are given, so a bare message containing % passes
        // through untouched; Locale.US keeps number formatting the same on every device locale.
        String text = args != null && args.length > 0 ? String.format(Locale.US, message, args) : message;
        return tag + " : " + text;
    }

    public void info(String message, Object[] args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, message, args));
        }
    }

    @Override
    public void onSuccess() {
        Log.i("GRSSdk", "appsflyer_event_sent name=" + tag);
    }

    @Override
    public void onError(int errorCode, String reason) {
        Log.w("GRSSdk", "appsflyer_event_failed name=" + tag + " code=" + errorCode);
    }
}
