// Stand-in for Firebase Crashlytics' Logger: writes to logcat under the FirebaseCrashlytics tag.
package app.logging;

import android.util.Log;

public final class Logger {
    public static final Logger instance = new Logger();

    public static void log(String format, Object... args) {
        Log.d("FirebaseCrashlytics", String.format(format, args));
    }

    public void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void warn(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
