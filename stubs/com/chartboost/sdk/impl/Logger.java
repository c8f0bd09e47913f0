// Stand-in for Chartboost's Logger: writes to the Android log.
package com.chartboost.sdk.impl;

import android.util.Log;

public final class Logger {
    private static final String TAG = "CBLogging";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
