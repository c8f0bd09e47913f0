// Stand-in for an SDK's outlined logger.
package com.facebook.appevents;

import android.util.Log;

public final class j_2 {
    public static boolean a_4;

    public static void a(Object tag, String message, boolean error) {
        Log.println(error ? Log.ERROR : Log.DEBUG, String.valueOf(tag), message);
    }

    public static void a(Object tag, String format, boolean error, Object... args) {
        a(tag, String.format(format, args), error);
    }

    public static void c(Throwable t) {
        Log.e("SDK", String.valueOf(t), t);
    }
}
